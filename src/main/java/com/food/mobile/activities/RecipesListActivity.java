/*
 * Shows a recipe list for an item named in the starting intent, hosted in RecipesListFragment.
 * onCreate first checks connectivity. With neither Wi-Fi nor mobile data it only shows a dialog
 * whose button closes the screen. Otherwise it titles the action bar with the "onsaleitem" extra
 * and passes that extra and "subhead" to the fragment. The Up arrow and the Back key both leave
 * with the same reverse animation pair.
 */
package com.food.mobile.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.view.MenuItem;

import com.afollestad.materialdialogs.MaterialDialog;
import com.food.mobile.R;
import com.food.mobile.fragments.RecipesListFragment;
import com.food.mobile.utils.Utilities;

public class RecipesListActivity extends ActionBarActivity{

	private static final String TAG = RecipesListActivity.class.getSimpleName();
	FragmentManager myFragmentManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipes_list_main);	

		// Enabling the home button makes taps on the Up arrow reach onOptionsItemSelected as
		// android.R.id.home.
		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);

		if(!Utilities.isWifiPresent(this) && !Utilities.isMobileConnectionPresent(this)){
			showBasicNoTitle();
		}else{
			Bundle bundle = new Bundle();
			// The intent is expected to carry extras, since getExtras() is used without a check.
			String strtext = getIntent().getExtras().getString("onsaleitem");
			// The item text is wrapped in a font tag and parsed by Html.fromHtml so the title
			// renders white; any markup inside the extra is interpreted as well.
			mActionBar.setTitle(Html.fromHtml("<font color='#ffffff'>"+strtext+"</font>"));
			// Add the RecipesListFragment to the top of the Activity by fragment transaction
			RecipesListFragment recipesListFragment = new RecipesListFragment();       	
			bundle.putString("onsaleitem", getIntent().getExtras().getString("onsaleitem"));
			bundle.putString("subhead", getIntent().getExtras().getString("subhead"));
			recipesListFragment.setArguments(bundle);
			myFragmentManager = getSupportFragmentManager();
			FragmentTransaction ft = myFragmentManager.beginTransaction();
			// replace rather than add, so the container holds just this fragment under the tag
			// "RecipesListTag".
			ft.replace(R.id.maincontainer, recipesListFragment, "RecipesListTag");
			ft.commit();  
		}

	}

	/**
	 * Offline dialog: the positive button finishes the activity, so the user is not left on an
	 * empty screen; the negative callback does nothing.
	 */
	private void showBasicNoTitle() {
		new MaterialDialog.Builder(this)
		.content(R.string.nointernetprompt)
				.positiveText(R.string.close)
				.callback(new MaterialDialog.Callback() {
					@Override
					public void onPositive(MaterialDialog materialDialog) {
						finish();							

					}

					@Override
					public void onNegative(MaterialDialog materialDialog) {}
				})
				.show();
	}


	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// overridePendingTransition follows finish so that this closing uses the back animations
		// instead of the default transition.
		case android.R.id.home:
			finish();
			overridePendingTransition(R.anim.activity_back_in,
					R.anim.activity_back_out);
			return  true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}
	
	/**
	 * The animation override comes after super.onBackPressed(), which finishes the activity, so it
	 * applies to that closing.
	 */
	public void onBackPressed() {
		   super.onBackPressed();
		   overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
	}		
}
