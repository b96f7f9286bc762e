/*
 * Loads the recipes for one sale item and subhead into the list on the recipes-list screen.
 * loadInBackground downloads the categories feed only when the preference is null and stores it.
 * It then parses the stored copy, with saleItem and subhead, into the recipesItems field.
 * deliverResult reads that field on the main thread; the returned handler is never given data in
 * this class.
 */
package com.food.mobile.loaders;

import android.app.Activity;
import android.support.v4.content.AsyncTaskLoader;

import com.food.mobile.adapter.RecipesListAdapter;
import com.food.mobile.fragments.RecipesListFragment;
import com.food.mobile.handlers.RecipesListHandler;
import com.food.mobile.model.RecipesItems;
import com.food.mobile.network.NetworkUtilities;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.utils.PrefUtils;
import com.food.mobile.utils.Utilities;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class RecipesListLoader extends AsyncTaskLoader<RecipesListHandler> {
    RecipesListHandler mDataHandler;
    Activity ctx;
    ArrayList<RecipesItems> recipesItems = new ArrayList<RecipesItems>();
    String data;
    String saleItem;
    String storedData = null;
    String subhead;

    public RecipesListLoader(Activity context, String saleItem, String subhead) {
        super(context);
        ctx = context;
        this.saleItem = saleItem;
        this.subhead = subhead;
        mDataHandler = new RecipesListHandler();
    }

    public RecipesListHandler loadInBackground() {

        try {

            // Any stored value is reused without a network request, including one written by the
            // other category loaders.
            if (PrefUtils.getCategories(ctx) == null) {
                data = Utilities.downloadUrl(NetworkUtilities.onSalesUrl(ctx));
                PrefUtils.putCategories(ctx, data);

            }
            // On an exception recipesItems keeps its previous value, which is an empty list before
            // the first success.
            recipesItems = JsonParser.getItemRecipes(PrefUtils.getCategories(ctx), saleItem, ctx, subhead);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mDataHandler;
    }

    /**
     * The adapter is always replaced, even when recipesItems is still empty after a failed load.
     */
    public void deliverResult(RecipesListHandler handler) {
        super.deliverResult(handler);

        RecipesListFragment.mListView.setAdapter(new RecipesListAdapter(ctx, recipesItems));


    }
}
