/*
 * Shows the recipes for one on-sale item and opens a recipe's details when it is tapped.
 * onCreateView reads the item and subhead from the fragment's arguments into static fields, and
 * onCreateLoader later passes them to RecipesListLoader. The loader is started with id 123 from
 * onActivityCreated, which runs after onCreateView, so those fields are already set. While
 * loading, the empty view shows the waiting-for-sync layout; onLoadFinished hides it and sets a
 * RecipesListAdapter on the list.
 */
package com.food.mobile.fragments;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.adobe.mobile.Analytics;
import com.food.mobile.OmnitureAnalytics;
import com.food.mobile.R;
import com.food.mobile.activities.RecipeDetailsActivity;
import com.food.mobile.adapter.RecipesListAdapter;
import com.food.mobile.handlers.RecipesListHandler;
import com.food.mobile.loaders.RecipesListLoader;
import com.food.mobile.model.OmnitureModel;
import com.food.mobile.model.RecipesItems;

import java.util.ArrayList;

public class RecipesListFragment extends ListFragment implements
		LoaderManager.LoaderCallbacks<RecipesListHandler> {
	/**
	 * Static, so shared by all instances; onLoadFinished and onLoaderReset act on whichever list
	 * was inflated last.
	 */
	public static ListView mListView;
	public static ActionBarActivity mActivity;
	public static SharedPreferences pref;
	ArrayList<RecipesListHandler> imageUrls;
	BaseAdapter mAdapter;
	private View mEmptyView;
	String mCurFilter;
	/**
	 * Static, so each new instance's arguments replace the values that any instance's loader
	 * creation reads.
	 */
	static String saleItem;
	static String subhead;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		mActivity = (ActionBarActivity) getActivity();
		pref = mActivity.getSharedPreferences("MyPref", Context.MODE_PRIVATE);
		// mListView was assigned in onCreateView, which runs before this method.
		mListView.setVerticalScrollBarEnabled(false);

		// initLoader reuses an existing loader with id 123 on the activity if there is one;
		// onCreateLoader is then not called and the current saleItem and subhead are not passed
		// again.
		getActivity().getSupportLoaderManager().initLoader(123,
				null, this);

	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Intent intent = getActivity().getIntent();
		Bundle bundle = intent.getExtras();
		// A missing onsaleitem or subhead key leaves the field null.
		saleItem = getArguments().getString("onsaleitem");
		subhead = getArguments().getString("subhead");
		View view = inflater.inflate(R.layout.recipeslist_fragment, null);
		mEmptyView = view.findViewById(android.R.id.empty);
		mListView = (ListView) view.findViewById(R.id.list);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View arg1,
					int position, long id) {
				// The tracked state name joins title and sale item with no space: title Chili and
				// item Beans give "Tapped a  ChiliBeans List".
				RecipesItems items = (RecipesItems) adapter
						.getItemAtPosition(position);
				/*Omninture code*/
				Analytics.trackState(
						"Tapped a  " + items.getTitle() + saleItem + " List",
						OmnitureAnalytics.AppEvents(new OmnitureModel.Builder(
								"Recipes", "OnSale", "Recipe", items.getTitle())
								.build()));
				Intent i = new Intent(mActivity,
						RecipeDetailsActivity.class);
				// The recipe's id, title and image URL travel to RecipeDetailsActivity as extras.
				Bundle bundle = new Bundle();
				bundle.putString("recipeId", items.getRecipeId());
				bundle.putString("recipeTitle", items.getTitle());
				bundle.putString("recipeImage", items.getImageUrl());
				i.putExtras(bundle);
				startActivity(i);
				getActivity().overridePendingTransition(R.anim.activity_in,
						R.anim.activity_out);

			}
		});
		// The waiting layout is attached inside the empty container, which onViewCreated shows and
		// onLoadFinished hides.
		inflater.inflate(R.layout.empty_waiting_for_sync,
				((ViewGroup) mEmptyView), true);
		return view;
	}

	@Override
	public Loader<RecipesListHandler> onCreateLoader(int id, Bundle args) {

		RecipesListLoader loader = new RecipesListLoader(getActivity(),
				saleItem, subhead);
		// forceLoad starts the load as soon as the loader is built.
		loader.forceLoad();
		return loader;

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mEmptyView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadFinished(Loader<RecipesListHandler> arg0,
			RecipesListHandler data) {
		mEmptyView.setVisibility(View.INVISIBLE);
		// Each finished load gets a new adapter over the handler's data, replacing any earlier
		// list.
		mListView.setAdapter(new RecipesListAdapter(mActivity,
				data.getData()));
	}

	@Override
	public void onLoaderReset(Loader<RecipesListHandler> arg0) {
		mListView.setAdapter(null);

	}

}
