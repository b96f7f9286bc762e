/*
 * Hosts a SearchFragment for the term in the "searchItem" intent extra, copying it unchanged into
 * the fragment's arguments. There is no connectivity check, and the Up arrow finishes without a
 * custom animation.
 */
package com.food.mobile.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.food.mobile.R;
import com.food.mobile.fragments.SearchFragment;

public class SearchActivity extends ActionBarActivity {

	FragmentManager myFragmentManager;	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_main_layout);

		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		Bundle bundle = new Bundle();
		// Extras must be present, since getExtras() is used unchecked; if the key is absent, the
		// null value is passed to the fragment as it is.
		String strtext = getIntent().getExtras().getString("searchItem");
		// Add the SearchFragment to the top of the Activity by fragment transaction
		SearchFragment searchFragment = new SearchFragment();        	

		bundle.putString("searchItem", strtext);
		searchFragment.setArguments(bundle);
		myFragmentManager = getSupportFragmentManager();
		FragmentTransaction ft = myFragmentManager.beginTransaction();
		// The fragment goes into searchMainContainer under the tag "searchTag".
		ft.replace(R.id.searchMainContainer, searchFragment, "searchTag");
		ft.commit();              

	}



	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// finish alone returns to whichever screen started this one.
		case android.R.id.home:
			finish();			
			return  true;


		default:
			return super.onOptionsItemSelected(item);

		}
	}

}
