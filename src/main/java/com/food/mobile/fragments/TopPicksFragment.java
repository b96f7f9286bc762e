/*
 * Shows the top-picks list produced by a TopPicksLoader under id Constants.TOP_PICK, with a
 * progress wheel visible until a result arrives. A tap first checks for Wi-Fi or mobile data; with
 * neither it only shows a notice, otherwise it opens recipe details for types "0" and "2" or the
 * sponsor list for types "1" and "4", recording analytics or tracker events on the way. The scroll
 * position is saved on pause and restored on resume. The activity, list, preferences and event
 * tracker sit in static fields set in onActivityCreated.
 */
package com.food.mobile.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.adobe.mobile.Analytics;
import com.afollestad.materialdialogs.MaterialDialog;
import com.food.mobile.OmnitureAnalytics;
import com.food.mobile.R;
import com.food.mobile.activities.RecipeDetailsActivity;
import com.food.mobile.activities.SponsorListActivity;
import com.food.mobile.adapter.TopPicksAdapter;
import com.food.mobile.constants.Constants;
import com.food.mobile.databases.EventTrackerDB;
import com.food.mobile.events.EventsData;
import com.food.mobile.events.TimerTrackEvents;
import com.food.mobile.handlers.TopPickHandler;
import com.food.mobile.loaders.TopPicksLoader;
import com.food.mobile.model.OmnitureModel;
import com.food.mobile.model.TopPick;
import com.food.mobile.utils.Utilities;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;

public class TopPicksFragment extends ListFragment implements LoaderManager.LoaderCallbacks<TopPickHandler> {
	public static FragmentActivity mActivity;
	public static ListView mListView;

	BaseAdapter mAdapter;
	String mCurFilter;
	/**
	 * First visible row saved in onPause; -1 means nothing has been saved yet, so onResume skips
	 * the restore.
	 */
	private int index = -1;
	/**
	 * Pixel offset of that row's top edge from the list's top, negative when the row is partly
	 * scrolled off.
	 */
	private int top = 0;
	private View mEmptyView;
	public static EventTrackerDB eventTrackerDB;
	static SharedPreferences pref;
	Parcelable state;
	ProgressWheel wheel;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = getActivity();
		pref = mActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		eventTrackerDB = EventTrackerDB.getInstance(mActivity);
		setListAdapter(mAdapter);
		mListView = getListView();
		if (!Utilities.isWifiPresent(getActivity())) {
			if (Utilities.isMobileConnectionPresent(getActivity())) {
			}
		}

		mListView.setDivider(null);
		mListView.setVerticalScrollBarEnabled(false);
		setHasOptionsMenu(true);
		// This is the activity's LoaderManager, so Constants.TOP_PICK must not be shared with
		// another fragment's loader there.
		getActivity().getSupportLoaderManager()
				.initLoader(Constants.TOP_PICK, null, this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.top_layout, null);
		wheel = (ProgressWheel) v.findViewById(R.id.material_progress_wheel);
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		// initLoader reuses a loader already registered under this id instead of creating one, and
		// nothing destroys it on pause, so resuming does not by itself start another fetch.
		getActivity().getSupportLoaderManager().initLoader(Constants.TOP_PICK,
				null, this);
		// Restore the scroll position saved in onPause
		if (index != -1) {
			// For example, if row 5 was first visible with its top at -40 px when paused, the list
			// comes back with row 5 at -40 px, showing the same partial row.
			getListView().setSelectionFromTop(index, top);
		}

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		View c = l.getChildAt(0);
		int i = -c.getTop() + l.getFirstVisiblePosition() * c.getHeight();

		final TopPick item = (TopPick) l.getItemAtPosition(position);
		// With neither Wi-Fi nor mobile data, only the notice dialog appears; nothing is opened or
		// logged.
		if (!Utilities.isWifiPresent(mActivity) && !Utilities
				.isMobileConnectionPresent(mActivity)) {
			showBasicNoTitle();
		} else {

			System.out.println("Item Type " + item.getType());
			// Types are matched as exact strings, and a type other than "0", "1", "2" or "4" makes
			// the tap do nothing.
			if (item.getType().equals("0")) {

				Analytics.trackState("Tapped " + item.getTitle()
						+ "From Top Picks", OmnitureAnalytics
						.AppEvents(new OmnitureModel.Builder("Recipes", "TopPicks", "Recipe", item.getTitle()).build()));
				// Types "0" and "2" send the same analytics state and the same six extras to
				// RecipeDetailsActivity.
				Intent recipeDetailsIntent = new Intent(mActivity,
						RecipeDetailsActivity.class);
				Bundle args = new Bundle();
				args.putString("promokey", item.getKey());
				args.putString("recipeId", item.getRecipeID());
				args.putString("recipeTitle", item.getTitle());
				args.putString("recipeImage", item.getImage());
				args.putString("rating", item.getRating());
				args.putString("fdcid", item.getFdcId());
				recipeDetailsIntent.putExtras(args);
				startActivity(recipeDetailsIntent);
				getActivity().overridePendingTransition(R.anim.activity_in,
						R.anim.activity_out);
			} else if (item.getType().equals("2")) {
				Analytics.trackState("Tapped " + item.getTitle()
						+ "From Top Picks", OmnitureAnalytics
						.AppEvents(new OmnitureModel.Builder("Recipes", "TopPicks", "Recipe", item.getTitle()).build()));
				Intent recipeDetailsIntent = new Intent(mActivity,
						RecipeDetailsActivity.class);
				Bundle args = new Bundle();
				args.putString("promokey", item.getKey());
				args.putString("recipeId", item.getRecipeID());
				args.putString("recipeTitle", item.getTitle());
				args.putString("recipeImage", item.getImage());
				args.putString("rating", item.getRating());
				args.putString("fdcid", item.getFdcId());
				recipeDetailsIntent.putExtras(args);
				startActivity(recipeDetailsIntent);
				getActivity().overridePendingTransition(R.anim.activity_in,
						R.anim.activity_out);
			} else if (item.getType().equals("1") || item.getType().equals("4")) {
				String[] keys = { item.getKey().toString() };
				// The event carries this item's single key together with its list position turned
				// into a string.
				eventTrackerDB.log("clicked:posts:post",EventsData.getPromotionKeysWithIndex(keys,String.valueOf(position)));
				TimerTrackEvents.trackEvents(mActivity);
				System.out.println("sponsor description " + item.getDescription());
				Intent sponsorDetailsIntent = new Intent(mActivity,
						SponsorListActivity.class);
				Bundle args = new Bundle();
				args.putString("key", item.getKey());
				args.putString("sponsor_image_url", item.getSponsorImageurl());
				args.putString("sponsor_title", item.getSponsorTitle());
				args.putString("sponsor_desc", item.getDescription());

				sponsorDetailsIntent.putExtras(args);

				// The startActivityForResult overload that takes an options Bundle exists only
				// from API 16, so on older devices this branch logs the event but opens nothing.
				// Because the call goes through the activity, any result returns to the activity,
				// not to this fragment.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					getActivity().startActivityForResult(sponsorDetailsIntent,
							0, args);
					getActivity().overridePendingTransition(R.anim.activity_in,
							R.anim.activity_out);
				}

			}
		}
	}

	private void showBasicNoTitle() {
		// Both callbacks are empty, so closing the dialog has no further effect.
		new MaterialDialog.Builder(mActivity)
				.content(R.string.nointernetprompt).positiveText(R.string.close)
				.callback(new MaterialDialog.Callback() {
					@Override
					public void onPositive(MaterialDialog dialog) {
					}

					@Override
					public void onNegative(MaterialDialog dialog) {
					}
				}).show();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Anything thrown while reading the list, such as getListView failing when no content view
		// exists, is caught and printed so that pausing carries on.
		try {
			index = getListView().getFirstVisiblePosition();
			View view = getListView().getChildAt(0);
			// With no child rows on screen the offset falls back to 0.
			top = (view == null) ? 0 : view.getTop();
		} catch (Throwable pe) {
			pe.printStackTrace();
		}
	}

	@Override
	public Loader<TopPickHandler> onCreateLoader(int id, Bundle args) {
		TopPicksLoader loader = new TopPicksLoader(getActivity());
		// AsyncTaskLoader does nothing on start by default, so forceLoad is what begins the fetch
		// for a newly made loader.
		loader.forceLoad();
		return loader;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		wheel.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadFinished(Loader<TopPickHandler> loader, TopPickHandler data) {
		// The wheel shown in onViewCreated is hidden as soon as any result arrives, whether or not
		// it holds data.
		wheel.setVisibility(View.INVISIBLE);
		ArrayList<String> strArray = new ArrayList<String>();
		String[] newKeyset = new String[strArray.size()];
		String[] keys = strArray.toArray(newKeyset);
		eventTrackerDB.log("shown:discovery:promos",EventsData.getPromotionKeys(keys));
		TimerTrackEvents.trackEvents(mActivity);
		// A null list leaves in place whatever adapter the list already has.
		if (data.getData() != null)
			mListView.setAdapter(new TopPicksAdapter(mActivity,data.getData()));
	}

	@Override
	public void onLoaderReset(Loader<TopPickHandler> loader) {
		mListView.setAdapter(null);
	}
}
