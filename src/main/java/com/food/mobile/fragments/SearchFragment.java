/*
 * Shows recipe search results in a list and opens a recipe's details when one is tapped.
 * onCreateView reads the term from the "searchItem" argument into a static field and builds a
 * spinning progress wheel. onActivityCreated stores the activity, event tracker, preferences and
 * list view in static fields and starts loader 123, whose onCreateLoader shows the wheel and
 * forces an AsynChro load. The static nested loader relies on those fields, so onCreateView and
 * onActivityCreated must run before it loads. Each tap logs tracking events and, when a network
 * connection exists, resolves the recipe id before opening the details screen.
 */
package com.food.mobile.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.adobe.mobile.Analytics;
import com.food.mobile.OmnitureAnalytics;
import com.food.mobile.R;
import com.food.mobile.activities.RecipeDetailsActivity;
import com.food.mobile.adapter.SearchListAdapter;
import com.food.mobile.databases.EventTrackerDB;
import com.food.mobile.events.EventsData;
import com.food.mobile.events.TimerTrackEvents;
import com.food.mobile.interfaces.FdcidCallback;
import com.food.mobile.loaders.SearchLoader;
import com.food.mobile.model.OmnitureModel;
import com.food.mobile.model.SearchItems;
import com.food.mobile.network.NetworkUtilities;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.task.GetRecipeIdFdcid;
import com.food.mobile.utils.Utilities;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Display recipes according to the search term.
 *
 */
public class SearchFragment extends ListFragment
		implements
		LoaderManager.LoaderCallbacks<SearchLoader> {
	/**
	 * Static so the static nested AsynChro can read it; it is rewritten in place by each load, so
	 * "chicken soup" becomes "chicken+soup".
	 */
	static String searchTerm;
	BaseAdapter mAdapter;
	String mCurFilter;

	/**
	 * progress Loading
	 */
	static ProgressWheel loadingWheel;
	/**
	 * Holds loadingWheel from onCreateLoader until onResume or onLoadFinished removes it.
	 */
	private FrameLayout searchMainView;

	public static EventTrackerDB eventTrackerDB;

	/**
	 * These static fields let AsynChro.deliverResult reach the list and activity without a
	 * fragment reference; they are reassigned whenever a new instance reaches onActivityCreated.
	 */
	public static ListView mListView;
	public static FragmentActivity mActivity;
	public static SharedPreferences pref;

	private static View mEmptyView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Must come before initLoader, because the loader and the click handler read mActivity,
		// eventTrackerDB and pref.
		mActivity = getActivity();

		eventTrackerDB = EventTrackerDB
				.getInstance(SearchFragment.mActivity);

		pref = mActivity.getSharedPreferences("MyPref",
				Context.MODE_PRIVATE);

		setListAdapter(mAdapter);

		mListView = getListView();
		mListView.setVerticalScrollBarEnabled(false);

		// initLoader reuses a live loader with id 123 if one exists, in which case onCreateLoader
		// is not called and the wheel is not added again.
		getActivity().getSupportLoaderManager().initLoader(123, null, this);

	}

	@Override
	public void onListItemClick(ListView l, View v, final int position, long id) {
		super.onListItemClick(l, v, position, id);
		// The adapter's items must be SearchItems, or this cast throws.
		SearchItems item = (SearchItems) l.getItemAtPosition(position);

		eventTrackerDB.log("clicked:cookbook:recipe",
				EventsData.getSearchJsonObject(item));

		TimerTrackEvents.trackEvents(mActivity);

		OmnitureModel pageModel = new OmnitureModel.Builder("Search", "Search",
				"Recipe", item.getTitle()).build();

		Analytics.trackState("Tapped a " + item.getTitle()
				+ " From Search Recipe List",
				OmnitureAnalytics.AppEvents(pageModel));

		final Activity activity = getActivity();
		// With neither Wi-Fi nor mobile data, a tap only records the tracking events and nothing
		// opens.
		if (Utilities.isWifiPresent(mActivity)
				|| Utilities.isMobileConnectionPresent(mActivity)) {

			// Resolve the recipe id from the fdcid before opening the details
			FdcidCallback fdcidCB = new FdcidCallback(){

				// data is read by position: 0 is the recipe id, 1 the title, 2 the image, so it
				// must hold at least three entries.
				@Override
				public void onGetFdcid(ArrayList<String> data) {

					// The details open only while this fragment is still on its screen.
					if (isAdded()) {
						Intent intent = new Intent(SearchFragment.mActivity,
								RecipeDetailsActivity.class);

						Bundle bundle = new Bundle();
						bundle.putString("recipeId", data.get(0));
						bundle.putString("recipeTitle", data.get(1));
						bundle.putString("recipeImage", data.get(2));

						intent.putExtras(bundle);
						startActivity(intent);
						getActivity().overridePendingTransition(R.anim.activity_in,
								R.anim.activity_out);
					}
				
				}
			
			};
			GetRecipeIdFdcid recipeIdFdcid = new GetRecipeIdFdcid(mActivity, fdcidCB);
			// Runs asynchronously; the details screen opens later from onGetFdcid, not here.
			recipeIdFdcid.execute(item.getFdcid());


		}

	}

	@Override
	public void onPause() {
		super.onPause();
		System.out.println("No pause of search fragment called");
	}

	@Override
	public void onResume() {
		super.onResume();
		System.out.println("No Resume of search fragment called");
		// Takes the wheel added by onCreateLoader off the container every time the fragment
		// resumes.
		searchMainView.removeView(loadingWheel);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.out.println("No Destory of search fragment called");
		// Dropping loader 123 here means the next fragment instance creates a new loader and runs
		// a fresh search.
		getActivity().getSupportLoaderManager().destroyLoader(123);

	}

	/**
	 * Runs the search off the main thread using the static searchTerm, pref, mListView and
	 * mActivity, so the fragment must have set them first.
	 */
	public static class AsynChro extends AsyncTaskLoader<SearchLoader> {
		/**
		 * Kept between loads of the same loader, so a failed download leaves the previous results
		 * in place.
		 */
		ArrayList<SearchItems> searchItems = new ArrayList<SearchItems>();
		Context ctx;
		SearchLoader mDataHandler;
		String data;
		String storedData = null;

		public AsynChro(Context context) {
			super(context);
			this.ctx = context;
			mDataHandler = new SearchLoader();
		}

		@Override
		public SearchLoader loadInBackground() {
			JsonParser jP = new JsonParser();

			try {
				// Spaces become '+' for the query URL; running it again on an already converted
				// term changes nothing.
				searchTerm = searchTerm.replace(" ", "+");
				System.out.println("Search text in the search fragment "
						+ searchTerm);
				data = Utilities.downloadUrl(NetworkUtilities.getSearchRecipesURL(
						searchTerm, ctx));

				// Keep the first downloaded result list in the preferences
				String res = pref.getString("recipeslist", null);
				// The preference is written only when absent, so later searches never overwrite
				// the first stored list.
				if (res == null) {

					SharedPreferences.Editor editor = pref.edit();
					editor.putString("recipeslist", data);
					editor.commit();
					storedData = data;
				} else {
					storedData = pref.getString("recipeslist", null);

				}

				// Parses the fresh download, not storedData.
				searchItems = JsonParser.getSearchItems(data);

			} catch (IOException e) {
				e.printStackTrace();
			}

			// After an IOException searchItems keeps its earlier value, empty on the first run, which
			// onLoadFinished shows as the empty layout.
			mDataHandler.setData(searchItems);
			// The same handler instance is returned on every load, with its list replaced.
			return mDataHandler;
		}

		@Override
		public void deliverResult(SearchLoader data) {
			// super passes the result on to onLoadFinished; the adapter set below is then built
			// from this loader's own searchItems.
			super.deliverResult(data);
			System.out.println("On deliever result " + data);
			if (data != null) {

				mListView.setAdapter(new SearchListAdapter(
						mActivity, searchItems));
			}

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Bundle bundle = getActivity().getIntent().getExtras();
		// The fragment must be created with an arguments Bundle containing "searchItem", or this
		// throws.
		searchTerm = getArguments().getString("searchItem");
		View searchListMainView = inflater.inflate(R.layout.search_list_main,
				null);
		searchMainView = (FrameLayout) searchListMainView
				.findViewById(R.id.searchMainView);

		// Fills the container and is centred, so the wheel covers the list area while loading.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
		params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		loadingWheel = new ProgressWheel(getActivity());
		loadingWheel.setBarColor(getActivity().getResources().getColor(
				R.color.theme_primary));
		loadingWheel.setLayoutParams(params);
		loadingWheel.setSpinSpeed(1.0f);
		loadingWheel.setBarWidth(10);
		// Spinning starts now, before the wheel is added to any layout in onCreateLoader.
		loadingWheel.spin();

		return searchListMainView;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {

	}

	ArrayList<SearchLoader> imageUrls;

	@Override
	public Loader<SearchLoader> onCreateLoader(int id, Bundle args) {
		AsynChro loader = new AsynChro(getActivity());

		// The wheel appears only when a new loader is created.
		searchMainView.addView(loadingWheel);
		loader.forceLoad();
		return loader;

	}

	@Override
	public void onLoadFinished(Loader<SearchLoader> loader, SearchLoader data) {
		searchMainView.removeView(loadingWheel);
		// A null or empty list counts as no results and takes the empty-layout branch.
		if (data.getData() != null && !data.getData().isEmpty()) {
			mListView.setAdapter(new SearchListAdapter(mActivity,
					data.getData()));
		} else {

			System.out.println("onloader finsihed if" + data.getData());
			ViewGroup parent = (ViewGroup) mListView.getParent();

			// Search empty view
			View v = getActivity().getLayoutInflater().inflate(
					R.layout.empty_search, parent, false);
			// The empty layout is added beside the list in its parent, and a new copy is added
			// each time this branch runs.
			parent.addView(v);
		}

	}

	@Override
	public void onLoaderReset(Loader<SearchLoader> loader) {
		// Clears the list so it no longer shows data from the reset loader.
		mListView.setAdapter(null);
	}

}
