/*
 * Shows reviews for one item identified by the "fdcid" intent extra, hosted in ReviewsFragment.
 * onCreate gets the EventTrackerDB instance, titles the bar "Reviews", then either shows an
 * offline dialog that closes the screen or hands the id to the fragment. Leaving through the Up
 * arrow logs a "clicked:comment:done" event and calls TimerTrackEvents before finishing; leaving
 * with the Back key logs nothing.
 */
package com.food.mobile.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.MenuItem;

import com.afollestad.materialdialogs.MaterialDialog;
import com.food.mobile.R;
import com.food.mobile.databases.EventTrackerDB;
import com.food.mobile.events.EventsData;
import com.food.mobile.events.TimerTrackEvents;
import com.food.mobile.fragments.ReviewsFragment;
import com.food.mobile.utils.Utilities;
import com.food.mobile.views.TypefaceSpan;

public class ReviewsListActivity extends ActionBarActivity {

	private static final String TAG = RecipesListActivity.class.getSimpleName();
	FragmentManager myFragmentManager;
	/**
	 * Public so other code can read it; set in onCreate before the connectivity check, so it holds
	 * the id even when offline.
	 */
	public String fdcId;
	/**
	 * Static, so it holds the instance obtained in the latest onCreate and is shared by every
	 * instance of this activity; onOptionsItemSelected depends on onCreate having set it.
	 */
	public static EventTrackerDB eventTrackerDB;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reviews_main_layout);	

		eventTrackerDB = EventTrackerDB.getInstance(this);
		SpannableString s = new SpannableString("Reviews");
		s.setSpan(new TypefaceSpan(this, "Roboto-Black.ttf"), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		ActionBar mActionBar = getSupportActionBar();
		mActionBar.setHomeButtonEnabled(true);
		mActionBar.setDisplayHomeAsUpEnabled(true);			

		// Requires extras on the intent, as getExtras() is used unchecked.
		fdcId = getIntent().getExtras().getString("fdcid");
		// Fixed title text, made white through a font tag parsed by Html.fromHtml.
		mActionBar.setTitle(Html.fromHtml("<font color='#ffffff'>Reviews</font>"));

		if(!Utilities.isWifiPresent(this) && !Utilities.isMobileConnectionPresent(this)){
			showBasicNoTitle();
		}else{
			Bundle bundle = new Bundle();
			ReviewsFragment reviewsFragment = new ReviewsFragment();
			bundle.putString("fdcid", getIntent().getExtras().getString("fdcid"));
			reviewsFragment.setArguments(bundle);
			myFragmentManager = getSupportFragmentManager();
			FragmentTransaction ft = myFragmentManager.beginTransaction();
			// Replaces whatever reviewsMainContainer holds, tagged "reviewsTag".
			ft.replace(R.id.reviewsMainContainer, reviewsFragment, "reviewsTag");
			ft.commit();    				
		}

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			// The event is logged with an empty JSON payload, and TimerTrackEvents is given this
			// activity, both before finish so the activity is still live.
			eventTrackerDB.log("clicked:comment:done", EventsData.emptyJsonData());
			TimerTrackEvents.trackEvents(ReviewsListActivity.this);
			finish();
			overridePendingTransition(R.anim.activity_back_in,
					R.anim.activity_back_out);
			return  true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * The positive button finishes the activity; onNegative does nothing.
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
	
	/**
	 * The back animation is overridden after super has finished the activity.
	 */
	public void onBackPressed() {
		   super.onBackPressed();
		   overridePendingTransition(R.anim.activity_back_in, R.anim.activity_back_out);
	}	
}
