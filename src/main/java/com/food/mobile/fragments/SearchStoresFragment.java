/*
 * Lists stores near a zip code. onCreateView reads the "zipcode" argument into a static field and
 * fills the empty view with a waiting layout, which stays visible until results arrive.
 * onActivityCreated saves the activity, event tracker, preferences and list view in static fields
 * and starts loader 123. The loader is destroyed in onPause and restarted in onResume, so each
 * return to the screen downloads again. AsynChro fetches and parses the stores for the zip code,
 * and both its deliverResult and onLoadFinished set a StoresListAdapter on the list.
 */
package com.food.mobile.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.food.mobile.R;
import com.food.mobile.adapter.StoresListAdapter;
import com.food.mobile.databases.EventTrackerDB;
import com.food.mobile.handlers.StoresHandler;
import com.food.mobile.model.Stores;
import com.food.mobile.network.NetworkUtilities;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.utils.Utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class SearchStoresFragment extends ListFragment implements
		LoaderManager.LoaderCallbacks<StoresHandler> {
	BaseAdapter mAdapter;
	static String saleItem;

	/**
	 * Static so the static nested AsynChro can pass the activity to the parser and the adapter.
	 */
	public static Activity mActivity;
	public static ListView mListView;

	String mCurFilter;
	ArrayList<StoresHandler> imageUrls;
	public static EventTrackerDB eventTrackerDB;
	public static SharedPreferences pref;
	private View mEmptyView;
	/**
	 * Static so AsynChro, which has no fragment reference, can build the store URL from it.
	 */
	private static String zipcode;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mActivity = getActivity();
		System.out.println("getActivity " + getActivity());
		eventTrackerDB = EventTrackerDB.getInstance(getActivity());
System.out.println("Zip code in the activitycreated " + zipcode);
		pref = mActivity.getSharedPreferences("MyPref",
				Context.MODE_PRIVATE);

		setListAdapter(mAdapter);

		mListView = getListView();
		// Both calls remove the divider lines between store rows.
		getListView().setDividerHeight(0);
		mListView.setDivider(null);

		getActivity().getSupportLoaderManager().initLoader(123, null, this);

	}

	

	static final String API_URL = "http://api.example/mobile/fdc/recipes/carousels?user_id=YOUR_USER_ID&token=YOUR_TOKEN&tracking[fid]=%3CFID%3E&tracking[version]=%3CAPP_VERSION%3E&tracking[osname]=android&tracking[platform_version]=%3CANDROID_VERSION%3E&tracking[brand]=fdc&_sl=1&_ssp=1";

	@Override
	public void onPause() {
		super.onPause();
		// Pausing stops any load, so results never arrive while the fragment is off screen.
		getActivity().getSupportLoaderManager().destroyLoader(123);
	}

	@Override
	public void onResume() {
		super.onResume();
		// restartLoader discards any loader with id 123 and creates a new AsynChro, so the first
		// resume replaces the loader started in onActivityCreated.
		getActivity().getSupportLoaderManager().restartLoader(123, null, this);

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		 
		// The fragment must be created with an arguments Bundle containing "zipcode", or this
		// throws.
		zipcode = getArguments().getString("zipcode");

		View searchListMainView = inflater.inflate(R.layout.search_list_main,
				null);

		mEmptyView = searchListMainView.findViewById(android.R.id.empty);
		// With attachToRoot true the waiting layout is added inside the empty view, which
		// therefore has to be a ViewGroup.
		inflater.inflate(R.layout.empty_waiting_for_sync, (ViewGroup)mEmptyView,true);

		return searchListMainView;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Waiting layout stays visible until onLoadFinished hides it.
		mEmptyView.setVisibility(View.VISIBLE);
	}

	@Override
	public Loader<StoresHandler> onCreateLoader(int id, Bundle args) {

		AsynChro loader = new AsynChro(getActivity());
		// forceLoad starts the background work at once instead of waiting for the loader manager.
		loader.forceLoad();
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<StoresHandler> loader,
			StoresHandler data) {
		// INVISIBLE hides the waiting layout but keeps its space in the layout.
		mEmptyView.setVisibility(View.INVISIBLE);
		mListView.setAdapter(new StoresListAdapter(mActivity,
				data.getData(), zipcode));

	}

	@Override
	public void onLoaderReset(Loader<StoresHandler> loader) {
		mListView.setAdapter(null);

	}

	/**
	 * Downloads and parses the store list for the static zipcode, using the static mActivity and
	 * mListView.
	 */
	public static class AsynChro extends AsyncTaskLoader<StoresHandler> {
		ArrayList<Stores> stores = new ArrayList<Stores>();
		Context ctx;
		StoresHandler mDataHandler;
		String data;
		String storedData = null;

		public AsynChro(Context context) {
			super(context);
			ctx = context;
			mDataHandler = new StoresHandler();
		}

		@Override
		public StoresHandler loadInBackground() {
			JsonParser jP = new JsonParser();

			try {
				System.out.println("Search by zip code " + zipcode);
				URL url = new URL(NetworkUtilities.getStoresByZip(ctx, zipcode));
				
				System.out.println("Search Url " + NetworkUtilities.getStoresByZip(ctx, zipcode));
				HttpURLConnection connection = (HttpURLConnection) url.openConnection();
				
				
				// The parsed list is kept only in stores and is not stored in the returned
				// handler. deliverResult reads it from there.
				data = Utilities.downloadUrl(NetworkUtilities.getStoresByZip(ctx, zipcode));
				System.out.println("In specific search stores fragment " + data);
				// The parser receives the activity and zip code as well as the raw response, so
				// mActivity must be set before the load runs.
				stores = JsonParser.getSearchStoresList(data,
						mActivity, zipcode);

			} catch (IOException e) {
				e.printStackTrace();
			}

			// After an IOException stores keeps its earlier value, empty on the first run.
			return mDataHandler;
		}

		/**
		 * Sets an adapter from stores whether or not data is null, before onLoadFinished sets one
		 * of its own.
		 */
		@Override
		public void deliverResult(StoresHandler data) {
			super.deliverResult(data);
			System.out.println("data in searchStoresfragment "+data);
			mListView.setAdapter(new StoresListAdapter(mActivity,
					stores, zipcode));

		}
	}

	/**
	 * Opens the URL, reads the whole response body, and returns it; any exception is printed and
	 * "" is returned, so a failure looks the same as an empty response.
	 */
	public String downloadUrl(String strUrl) throws IOException {
		String data = "";
		HttpURLConnection urlConnection = null;
		try {
			URL url = new URL(strUrl);

			// Logs only the path part of the URL.
			Log.d("MainActivity", "Opening URL " + url.getPath());

			urlConnection = (HttpURLConnection) url.openConnection();

			urlConnection.setDoInput(true);
			urlConnection.connect();

			data = streamToString(urlConnection.getInputStream());

		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return data;
	}

	/**
	 * Joins the lines without separators, so "a\nb" comes back as "ab"; a null stream gives "".
	 */
	private static String streamToString(InputStream is) throws IOException {
		String str = "";
		if (is != null) {
			StringBuilder sb = new StringBuilder();
			String line;
			try {
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(is));
				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}
				reader.close();
			} finally {
				// Runs even when reading throws, so the stream is closed in every case.
				is.close();
			}

			str = sb.toString();
		}
		return str;
	}

}
