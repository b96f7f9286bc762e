/*
 * Lists the recipes of the category named by the "ondishname" argument and opens
 * RecipeDetailsActivity for a tapped recipe. onCreateView stores the name in the static saleItem
 * and the list in the static mListView, and onActivityCreated then starts
 * CategoryRecipesListLoader under id 1989. The loader reads both statics. It fetches the category
 * JSON once, caches it via PrefUtils, and parses the recipes for saleItem in the background. On
 * delivery, both onLoadFinished and the loader set an adapter on mListView.
 */
package com.food.mobile.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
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
import com.food.mobile.model.OmnitureModel;
import com.food.mobile.model.OnSalesItem;
import com.food.mobile.model.RecipesItems;
import com.food.mobile.network.NetworkUtilities;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.utils.PrefUtils;
import com.food.mobile.utils.Utilities;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class OnCategoriesRecipesFragment extends ListFragment implements
		LoaderManager.LoaderCallbacks<RecipesListHandler> {

	/**
	 * Static, set in onActivityCreated, and used as the context for the details intent and for the
	 * adapter in onLoadFinished.
	 */
	public static ActionBarActivity mActivity;
	public  static ListView mListView;
	ArrayList<RecipesListHandler> imageUrls;

	BaseAdapter mAdapter;
	String mCurFilter;
	
	private View mEmptyView;
	
	/**
	 * The loader constructor's saleItem parameter is not stored, so loadInBackground reads this
	 * static field when the load runs. onCreateView sets it before onActivityCreated starts the
	 * loader.
	 */
	static String saleItem;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		mActivity = (ActionBarActivity) getActivity();
		// mListView was set in onCreateView, which runs before this method.
		mListView.setVerticalScrollBarEnabled(false);
		getActivity().getSupportLoaderManager().initLoader(1989, null, this);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		getActivity().getIntent().getExtras();
		final String dishName = getArguments().getString("ondishname");
		saleItem = dishName;
		

		View view = inflater.inflate(
				R.layout.oncategories_recipeslist_fragment, null);
		
		mListView = (ListView) view.findViewById(R.id.oncategoriesList);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				RecipesItems item = (RecipesItems) parent
						.getItemAtPosition(position);

				// The label joins the title and dish name with no space. Example: title "Pie" and
				// dish "Dessert" give "Tapped a  PieDessert List".
				Analytics.trackState(
						"Tapped a  " + item.getTitle()+dishName+" List",
						OmnitureAnalytics.AppEvents(new OmnitureModel.Builder("Recipes", "Categories",
								"Recipe", item.getTitle()).build()));

				Intent intent = new Intent(mActivity,
						RecipeDetailsActivity.class);
				Bundle bundle = new Bundle();
				// RecipeDetailsActivity receives the recipe's id, title and image URL under these
				// keys.
				bundle.putString("recipeId", item.getRecipeId());
				bundle.putString("recipeTitle", item.getTitle());
				bundle.putString("recipeImage", item.getImageUrl());
				intent.putExtras(bundle);

				startActivity(intent);
				getActivity().overridePendingTransition(R.anim.activity_in,
						R.anim.activity_out);

			}

		});
		
		// The waiting layout is placed inside the android.R.id.empty view, which onViewCreated
		// then makes visible.
		mEmptyView = view.findViewById(android.R.id.empty);
		inflater.inflate(R.layout.empty_waiting_for_sync,
				(ViewGroup) mEmptyView, true);

		return view;

	};

	@Override
	public Loader<RecipesListHandler> onCreateLoader(int arg0, Bundle arg1) {

		CategoryRecipesListLoader loader = new CategoryRecipesListLoader(
				getActivity(), saleItem);
		loader.forceLoad();
		return loader;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		OnSalesItem item = (OnSalesItem) l.getItemAtPosition(position);

	}

	@Override
	public void onLoadFinished(Loader<RecipesListHandler> arg0,
			RecipesListHandler data) {
		
		// The waiting view is hidden once any result arrives, whether or not it holds recipes.
		mEmptyView.setVisibility(View.INVISIBLE);
		// super.deliverResult reaches this method first, and the loader then sets its own adapter
		// from recipesItems, which is the one left on the list.
		mListView.setAdapter(new RecipesListAdapter(mActivity,
				data.getData()));
	}

	@Override
	public void onLoaderReset(Loader<RecipesListHandler> arg0) {
		// Clears the list when the loader's data is reset.
		mListView.setAdapter(null);
	}

	/**
	 * Static, so it holds no fragment instance and reaches the screen only through the static
	 * mListView and saleItem.
	 */
	public static class CategoryRecipesListLoader extends
			AsyncTaskLoader<RecipesListHandler> {

		String data;
		String storedData = null;
		Activity ctx;
		RecipesListHandler mDataHandler;
		/**
		 * Starts empty and is replaced only when parsing succeeds.
		 */
		ArrayList<RecipesItems> recipesItems = new ArrayList<RecipesItems>();

		public CategoryRecipesListLoader(Activity context,
				String saleItem) {
			super(context);
			ctx = context;
			mDataHandler = new RecipesListHandler();

		}

		@Override
		public RecipesListHandler loadInBackground() {

			try {
				// The raw JSON is downloaded once and cached in preferences. Later loads parse the
				// cached copy. On an IOException nothing is cached, and recipesItems stays empty.
				if (PrefUtils.getCategories(ctx) == null) {
					data = Utilities.downloadUrl(NetworkUtilities
							.onSalesUrl(ctx));
					PrefUtils.putCategories(ctx, data);
				}
				// If parsing throws JSONException, this assignment is skipped and recipesItems
				// keeps its earlier value, which is empty on the first load.
				recipesItems = JsonParser.getCategoryRecipesId(
						PrefUtils.getCategories(ctx), saleItem,
						ctx);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// The parsed recipes are kept in recipesItems; this handler is returned as constructed.
			return mDataHandler;
		}

		@Override
		public void deliverResult(RecipesListHandler data) {
			super.deliverResult(data);
			// deliverResult runs on the main thread, so the adapter is set from there, on
			// whichever list mListView last pointed to.
			mListView.setAdapter(new RecipesListAdapter(ctx, recipesItems));
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mEmptyView.setVisibility(View.VISIBLE);
	}
	
}
