/*
 * Opens a SearchFragment for the term in the "searchRelatedItems" intent extra, reusing the
 * recipes_list_main layout and its maincontainer. The action bar shows the term after
 * Utilities.CaptilizeFirstWord, made white through an HTML font tag. The fragment receives the
 * same term under "searchItem", the key the other search screens use. No connectivity check is
 * made.
 */
package com.food.mobile.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.MenuItem;

import com.food.mobile.R;
import com.food.mobile.fragments.SearchFragment;
import com.food.mobile.utils.Utilities;

public class SearchRelatedRecipesActivity extends ActionBarActivity {
	private static final String TAG = RecipesListActivity.class.getSimpleName();

	FragmentManager myFragmentManager;	


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipes_list_main);
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		Bundle bundle = new Bundle();
		// Requires extras on the intent, since getExtras() is used unchecked.
		String strtext = getIntent().getExtras().getString("searchRelatedItems");
		strtext.replaceAll("\\s+", "");
		mActionBar.setTitle(Html.fromHtml("<font color='#ffffff'>"+Utilities.CaptilizeFirstWord(strtext)+"</font>"));
		SearchFragment searchFragment = new SearchFragment();        	
		// The extra arrives as "searchRelatedItems" but is handed on as "searchItem".
		bundle.putString("searchItem", strtext);
		searchFragment.setArguments(bundle);
		myFragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = myFragmentManager.beginTransaction();
		// Tagged "searchTag" inside maincontainer, replacing anything already there.
		ft.replace(R.id.maincontainer, searchFragment, "searchTag");
		ft.commit();

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// finish returns to the screen that opened the related search.
			finish();			
			return  true;


		default:
			return super.onOptionsItemSelected(item);

		}
	}

}
