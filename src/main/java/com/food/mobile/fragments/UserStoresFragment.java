/*
 * Lists the stores the user has selected, parsed on a background thread from user details saved
 * through PrefUtils rather than fetched from the network. Loader 65 is destroyed on every pause
 * and restarted on every resume, so the list is read again from saved data each time the screen
 * returns, with a placeholder in the empty view until a result arrives. The options menu opens
 * StoresActivity, and a row tap opens one of two activities with the row's store id. Two helpers
 * at the end fetch a URL's body as a string.
 */
package com.food.mobile.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.food.mobile.R;
import com.food.mobile.activities.StoreDetailsActivity;
import com.food.mobile.activities.StoresActivity;
import com.food.mobile.adapter.UsersStoresListAdapter;
import com.food.mobile.handlers.UserStoresHandler;
import com.food.mobile.model.UserStores;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.utils.PrefUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class UserStoresFragment extends ListFragment implements LoaderManager.LoaderCallbacks<UserStoresHandler> {
	public static FragmentActivity mActivity;
	public static ListView mListView;
	ArrayList<UserStoresHandler> imageUrls;

	BaseAdapter mAdapter;
	String mCurFilter;
	static String saleItem;

	private View mEmptyView;
	public static SharedPreferences pref;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = getActivity();
		pref = mActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		setListAdapter(mAdapter);
		mListView = getListView();

		// Loader id 65 must match onPause and onResume and differ from the ids of other loaders on
		// the activity's LoaderManager.
		getActivity().getSupportLoaderManager().initLoader(65, null, this);

		setHasOptionsMenu(true);

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		inflater.inflate(R.menu.stores, menu);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Returning false for any other item leaves it for the activity or other fragments to
		// handle.
		switch (item.getItemId()) {
		case R.id.store_add:
			Intent storesIntent = new Intent(mActivity, StoresActivity.class);
			startActivity(storesIntent);
			this.getActivity().overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
			return true;
		default:
			return false;
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		final UserStores item = (UserStores) l.getItemAtPosition(position);

		// The "Manage Stores" row, which has no store, opens the store picker.
		Intent storeDetailsIntent = new Intent(mActivity,
				item.getSection() == null ? StoreDetailsActivity.class : StoresActivity.class);

		Bundle args = new Bundle();
		args.putString("storeId", item.getStoreId());
		storeDetailsIntent.putExtras(args);
		startActivity(storeDetailsIntent);
	}

	@Override
	public void onPause() {
		super.onPause();

		// Destroying here pairs with restartLoader in onResume, so a fresh load from saved data
		// runs on every return.
		getActivity().getSupportLoaderManager().destroyLoader(65);
	}

	@Override
	public void onResume() {
		super.onResume();

		getActivity().getSupportLoaderManager().restartLoader(65, null, this);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.user_stores_main, null);
		mEmptyView = v.findViewById(android.R.id.empty);
		inflater.inflate(R.layout.empty_waiting_for_sync, (ViewGroup) mEmptyView, true);
		return v;
	}

	@Override
	public Loader<UserStoresHandler> onCreateLoader(int id, Bundle args) {
		AsynChro loader = new AsynChro(getActivity());
		// AsyncTaskLoader does nothing on start by default, so forceLoad is what begins
		// loadInBackground.
		loader.forceLoad();
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<UserStoresHandler> loader, UserStoresHandler data) {
		mEmptyView.setVisibility(View.INVISIBLE);
		System.out.println("UserStoresFragment data " + data.getData());

		// A null list leaves the current adapter as it is, while the empty view above is hidden
		// either way.
		if (data.getData() != null) {
			mListView.setAdapter(new UsersStoresListAdapter(mActivity, data.getData()));
		}
	}

	@Override
	public void onLoaderReset(Loader<UserStoresHandler> loader) {
		mListView.setAdapter(null);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mEmptyView.setVisibility(View.VISIBLE);
	}

	public static class AsynChro extends AsyncTaskLoader<UserStoresHandler> {
		String data;
		ArrayList<UserStores> userStores;
		String storedData = null;
		UserStoresHandler mDataHandler;
		Context ctx;

		public AsynChro(Context context) {
			super(context);
			ctx = context;
			mDataHandler = new UserStoresHandler();
		}

		@Override
		public UserStoresHandler loadInBackground() {
			JsonParser jsonParser = new JsonParser();

			// Reads only the saved user details, so no network access happens here; the same
			// handler object is refilled and returned each time this loader runs.
			userStores = JsonParser.getUserSelectedStores(PrefUtils.getUserDetails(ctx));
			mDataHandler.setData(userStores);

			return mDataHandler;
		}

		@Override
		public void deliverResult(UserStoresHandler data) {
			super.deliverResult(data);

		}

	}

	/**
	 * Any failure, from a malformed URL to an IOException while reading, is caught and printed, so
	 * callers get "" and cannot tell it apart from an empty body; the declared IOException never
	 * leaves this method.
	 */
	public String downloadUrl(String strUrl) throws IOException {
		String data = "";
		try {
			URL url = new URL(strUrl);

			// Only the URL's path is logged, not its host or query.
			Log.d("MainActivity", "Opening URL " + url.getPath());

			HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setDoInput(true);

			urlConnection.connect();
			data = streamToString(urlConnection.getInputStream());

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return data;
	}

	/**
	 * readLine drops line terminators, so lines are joined with no separator: the lines "{" and
	 * "}" become "{}". A null stream yields "", and bytes are decoded with the platform default
	 * charset.
	 */
	private static String streamToString(final InputStream is) throws IOException {
		String str = "";

		if (is != null) {
			StringBuilder sb = new StringBuilder();
			String line;

			try {
				BufferedReader reader = new BufferedReader(new InputStreamReader(is));

				while ((line = reader.readLine()) != null) {
					sb.append(line);
				}

				reader.close();
			} finally {
				// The finally closes the stream even when reading throws; after a normal read the
				// reader has already closed it.
				is.close();
			}

			str = sb.toString();
		}

		return str;
	}

}
