/*
 * Hosts a SalesFragment for the store named by the "storeId" extra, placing it in
 * storeDetailsContainer, and closes when the action-bar home button is pressed.
 */
package com.food.mobile.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.food.mobile.R;
import com.food.mobile.fragments.SalesFragment;

public class StoreDetailsActivity extends ActionBarActivity {
	FragmentManager myFragmentManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.stores_details_layout);
		android.support.v7.app.ActionBar actionBar = getSupportActionBar();
		actionBar.setHomeButtonEnabled(true);
		actionBar.setDisplayHomeAsUpEnabled(true);

		actionBar.setTitle("Stores");
		Bundle bundle = new Bundle();
		// getExtras() returns null when the intent has no extras, so this screen must be started
		// with a "storeId" extra.
		String strtext = getIntent().getExtras().getString("storeId");
		SalesFragment salesFragment = new SalesFragment();
		bundle.putString("storeId", strtext);

		salesFragment.setArguments(bundle);

		myFragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = myFragmentManager
				.beginTransaction();
		// replace removes any fragment already in the container, so one SalesFragment is shown per
		// onCreate.
		fragmentTransaction.replace(R.id.storeDetailsContainer,
				salesFragment, "RecipesListTag");
		fragmentTransaction.commit();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			result = true;
			break;
		default:
			result = super.onOptionsItemSelected(item);
		}
		return result;
	}
}
