/*
 * Shows a list of stores near the device. onCreate takes a location fix and copies its coordinates
 * into static fields, and onActivityCreated keeps the activity and list in static fields and
 * starts loader 1983. The static nested AsynChro reads those fields on a background thread to
 * build the request URL, download and save the response, and parse it into stores, which
 * deliverResult then puts on the list after onLoadFinished has run. The loader is destroyed on
 * every pause and started again on every resume, so each return to the screen downloads afresh.
 */
package com.food.mobile.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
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
import android.widget.ListView;

import com.food.mobile.R;
import com.food.mobile.adapter.StoresListAdapter;
import com.food.mobile.handlers.StoresHandler;
import com.food.mobile.model.Stores;
import com.food.mobile.network.GenerateUrl;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.utils.AppLocationService;
import com.food.mobile.utils.GPSHelper;
import com.food.mobile.utils.PrefUtils;
import com.food.mobile.utils.Utilities;

import java.io.IOException;
import java.util.ArrayList;

public class StoresFragment extends ListFragment implements LoaderManager.LoaderCallbacks<StoresHandler>
{
	/**
	 * Static so the static nested loader can reach the activity and list; whichever instance last
	 * runs onActivityCreated sets them for all instances.
	 */
	public static FragmentActivity mActivity;
	public static ListView mListView;
	ArrayList<StoresHandler> imageUrls;

	Location nwLocation;
	static double latitude;
	static double longitude;
	BaseAdapter mAdapter;

	AppLocationService appLocationService;
	String mCurFilter;
	static String saleItem;
	static GPSHelper gpsHelper;
	boolean gps_enabled = false;
	boolean network_enabled = false;
	static String addedFrom = "NearBystoresList";
	private View mEmptyView;

	public static SharedPreferences pref;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		gpsHelper = new GPSHelper(getActivity());
		LocationManager lm = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);

		// Provider state is read only here, so a provider switched on later is not noticed until
		// the fragment is created again.
		gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
		network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

		appLocationService = new AppLocationService(getActivity());

		if (gps_enabled)
		{
			nwLocation = appLocationService.getLocation(LocationManager.GPS_PROVIDER);
			System.out.println("GPS provider enabled");
		}

		// A network fix, when available, takes precedence over the GPS one
		if (network_enabled)
		{
			Location networkLocation = appLocationService.getLocation(LocationManager.NETWORK_PROVIDER);
			if (networkLocation != null)
				nwLocation = networkLocation;
			System.out.println("Network provider enabled");
		}

		// Without a fix from either provider the coordinates stay as they were, 0.0 before any fix
		// or the values left by an earlier instance, and the stores URL is built from them.
		if (nwLocation != null)
		{
			latitude = nwLocation.getLatitude();
			longitude = nwLocation.getLongitude();
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		mActivity = getActivity();
		pref = mActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);

		setListAdapter(mAdapter);
		mListView = getListView();
		mListView.setVerticalScrollBarEnabled(false);
		getListView().setDividerHeight(0);
		mListView.setDivider(null);

		// The id 1983 must match the one used in onPause and onResume. The loader belongs to the
		// activity's LoaderManager, so the id must also differ from other fragments' loaders in
		// that activity.
		getActivity().getSupportLoaderManager().initLoader(1983, null, this);

	}

	@Override
	public void onPause()
	{
		super.onPause();

		// Destroying here and restarting in onResume means no loader outlives a pause; a load
		// still running when paused does not deliver its result.
		getActivity().getSupportLoaderManager().destroyLoader(1983);
	}

	@Override
	public void onResume()
	{
		super.onResume();

		getActivity().getSupportLoaderManager().restartLoader(1983, null, this);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.stores_layout, null);
		mEmptyView = v.findViewById(android.R.id.empty);
		// The waiting layout is attached inside the empty view; onViewCreated makes it visible and
		// onLoadFinished hides it once a result arrives.
		inflater.inflate(R.layout.empty_waiting_for_sync, (ViewGroup) mEmptyView, true);
		return v;
	}

	@Override
	public Loader<StoresHandler> onCreateLoader(int id, Bundle args)
	{
		AsynChro loader = new AsynChro(getActivity());
		// AsyncTaskLoader does nothing on start by default, so forceLoad is what sets
		// loadInBackground running for the new loader.
		loader.forceLoad();
		return loader;
	}

	@Override
	public void onLoadFinished(Loader<StoresHandler> loader, StoresHandler data)
	{
		mEmptyView.setVisibility(View.INVISIBLE);
		mListView.setAdapter(new StoresListAdapter(mActivity, data.getData(), addedFrom));
	}

	@Override
	public void onLoaderReset(Loader<StoresHandler> loader)
	{
		mListView.setAdapter(null);

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		mEmptyView.setVisibility(View.VISIBLE);
	}

	public static class AsynChro extends AsyncTaskLoader<StoresHandler>
	{
		String data;
		// Empty until a download is parsed, so a failed one lists no stores.
		ArrayList<Stores> stores = new ArrayList<Stores>();
		String storedData = null;
		StoresHandler mDataHandler;
		Context ctx;

		public AsynChro(Context context)
		{
			super(context);
			ctx = context;
			mDataHandler = new StoresHandler();
		}

		@Override
		public StoresHandler loadInBackground()
		{
			JsonParser jsonParser = new JsonParser();

			try
			{
				// The URL is built from mActivity and the static coordinates, so onActivityCreated
				// must already have run; it has, because it is what starts this loader.
				System.out.println("GenerateUrl.getStoresUrl(mActivity, latitude, longitude) " + GenerateUrl.getStoresUrl(mActivity, latitude, longitude));
				data = Utilities.downloadUrl(GenerateUrl.getStoresUrl(mActivity, latitude, longitude));
				// The raw response is saved before it is parsed. A download that throws
				// IOException skips saving and parsing alike and leaves stores unchanged.
				PrefUtils.setStoresDetails(ctx, data);
				stores = JsonParser.getStoresList(data, mActivity);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}

			// The handler returned is the one made in the constructor; this method puts no data
			// into it.
			return mDataHandler;
		}

		@Override
		public void deliverResult(StoresHandler data)
		{
			// super.deliverResult reaches onLoadFinished first. The adapter set next, built from
			// stores, then replaces the one set there.
			super.deliverResult(data);
			mListView.setAdapter(new StoresListAdapter(mActivity, stores, addedFrom));
		}

	}
}
