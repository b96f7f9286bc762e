/*
 * Shows a list of categories that OnCategoryLoader loads under loader id 1 on the activity's
 * loader manager, with a waiting view until the data arrives. onLoadFinished wraps the handler's
 * data in an OnCategoriesAdapter. Tapping an item reports it to Analytics, and for type "2" items
 * opens OnCategoriesRecipesActivity with the item name as "ondishname". The static list field is
 * shared with the loader and cleared when this screen's views go.
 */
package com.food.mobile.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.adobe.mobile.Analytics;
import com.food.mobile.OmnitureAnalytics;
import com.food.mobile.R;
import com.food.mobile.activities.OnCategoriesRecipesActivity;
import com.food.mobile.adapter.OnCategoriesAdapter;
import com.food.mobile.handlers.CategoryHandler;
import com.food.mobile.loaders.OnCategoryLoader;
import com.food.mobile.model.CategoryItem;
import com.food.mobile.model.OmnitureModel;

public class OnCategoriesFragment extends ListFragment implements
		LoaderManager.LoaderCallbacks<CategoryHandler> {

	private View mEmptyView;
	/**
	 * Set in onActivityCreated. The list is static so that OnCategoryLoader can reach it, and is let
	 * go with this screen's views.
	 */
	public static ListView mListView;
	public FragmentActivity mActivity;
	BaseAdapter mAdapter;
	/**
	 * Static, and reopened from the private "MyPref" file on each onActivityCreated.
	 */
	static SharedPreferences pref;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = getActivity();

		pref = mActivity.getSharedPreferences("MyPref",
				Context.MODE_PRIVATE);
		// mAdapter is not assigned in this class, so the list starts with no adapter until
		// onLoadFinished sets one.
		setListAdapter(mAdapter);
		mListView = getListView();
		mListView.setVerticalScrollBarEnabled(false);
		// The loader lives on the activity's manager under id 1, and initLoader reuses an existing
		// loader with that id rather than making a new one.
		getActivity().getSupportLoaderManager().initLoader(1, null, this);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 View view = inflater.inflate(R.layout.category_layout, null);

		// ListFragment shows the view with id android.R.id.empty while the list is empty, and the
		// waiting layout is placed inside it.
		mEmptyView = view.findViewById(android.R.id.empty);
		inflater.inflate(R.layout.empty_waiting_for_sync,
				(ViewGroup) mEmptyView, true);
		
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mEmptyView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onDestroyView() {
		// A newer screen's list, set since, is left in place.
		if (mListView == getListView())
			mListView = null;
		super.onDestroyView();
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The tap is reported before the type check, so every category is tracked, but only type
		// "2" opens a screen.
		CategoryItem item = (CategoryItem) l.getItemAtPosition(position);

		Analytics.trackState("Tapped "+item.getItem()+" Category",OmnitureAnalytics.AppEvents(new OmnitureModel.Builder("Recipes","Categories", "CategoryRecipeList",item.getItem()).build()));
		
		if (item.getType().equals("2")) {
			Intent intent = new Intent(mActivity,
					OnCategoriesRecipesActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("ondishname", item.getItem());

			intent.putExtras(bundle);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.activity_in,
					R.anim.activity_out);

		}
	}

	@Override
	public Loader<CategoryHandler> onCreateLoader(int arg0, Bundle arg1) {
		OnCategoryLoader onCategoryLoader = new OnCategoryLoader(getActivity());
		// forceLoad starts the background load as soon as the loader is made.
		onCategoryLoader.forceLoad();
		return onCategoryLoader;
	}

	@Override
	public void onLoadFinished(Loader<CategoryHandler> arg0, CategoryHandler data) {

		try {
			// The adapter is set on the ListView directly. If building it throws, for example
			// because data is null, the waiting view is hidden and the message is logged.
			getListView().setAdapter(new OnCategoriesAdapter(mActivity, data.getData()));

		} catch (Exception e) {
			mEmptyView.setVisibility(View.INVISIBLE);
			Log.d("Exception occured in OnCategory Loader",
					"" + e.getLocalizedMessage());
		}
	}

	@Override
	public void onLoaderReset(Loader<CategoryHandler> arg0) {
		// Drops the list's adapter when the loader's data is reset.
		setListAdapter(null);
	}
}
