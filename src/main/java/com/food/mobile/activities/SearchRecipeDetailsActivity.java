/*
 * Reads the "fdcid" intent extra and runs a GetRecipeIdFdcid task on it. The task reports back
 * through a FdcidCallback, whose onGetFdcid receives a list of strings. The layout is set before
 * the task starts, and the Up arrow finishes the activity.
 */
package com.food.mobile.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.MenuItem;

import com.food.mobile.R;
import com.food.mobile.interfaces.FdcidCallback;
import com.food.mobile.task.GetRecipeIdFdcid;

import java.util.ArrayList;

public class SearchRecipeDetailsActivity extends ActionBarActivity {

	private static final String TAG = RecipesListActivity.class.getSimpleName();

	FragmentManager myFragmentManager;	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recipes_details_list_main);

		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);
		Bundle bundle = new Bundle();
		// Requires extras on the intent, since getExtras() is used unchecked.
		String strtext = getIntent().getExtras().getString("fdcid");

		FdcidCallback listener = new FdcidCallback() {
			
			@Override
			public void onGetFdcid(ArrayList<String> result) {
				
			}
		};
		
		// The id is the task's single argument; the listener is the only route by which results
		// come back to this activity.
		new GetRecipeIdFdcid(this, listener).execute(strtext);
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// finish returns to the screen that started this one.
			finish();			
			return  true;
		default:
			return super.onOptionsItemSelected(item);

		}
	}
}
