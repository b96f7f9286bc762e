/*
 * Loads the recipes for one sale item on a background thread and shows them in the list on the
 * categories-recipes screen. loadInBackground downloads the shared categories feed only when no
 * copy is stored in preferences. It then parses the stored copy for the given saleItem into the
 * recipesItems field. deliverResult runs on the main thread after the load and builds the adapter
 * from that field, so the two methods share state through the loader instance rather than through
 * the returned handler.
 */
package com.food.mobile.loaders;

import android.app.Activity;
import android.support.v4.content.AsyncTaskLoader;

import com.food.mobile.adapter.RecipesListAdapter;
import com.food.mobile.fragments.OnCategoriesRecipesFragment;
import com.food.mobile.handlers.RecipesListHandler;
import com.food.mobile.model.RecipesItems;
import com.food.mobile.network.NetworkUtilities;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.utils.PrefUtils;
import com.food.mobile.utils.Utilities;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class CategoryRecipesListLoader extends AsyncTaskLoader<RecipesListHandler> {
    /**
     * Returned from every load but never given data in this class.
     */
    RecipesListHandler mDataHandler;
    Activity ctx;
    ArrayList<RecipesItems> recipesItems = new ArrayList<RecipesItems>();
    String data;
    String saleItem;
    String storedData = null;

    public CategoryRecipesListLoader(Activity context, String saleItem) {
        super(context);
        ctx = context;
        this.saleItem = saleItem;
        mDataHandler = new RecipesListHandler();
    }

    public RecipesListHandler loadInBackground() {

        try {

            // Only a null preference triggers a download; any stored value is reused, including
            // one written by the other loaders that store the categories feed.
            if (PrefUtils.getCategories(ctx) == null) {
                data = Utilities.downloadUrl(NetworkUtilities.onSalesUrl(ctx));
                PrefUtils.putCategories(ctx, data);

            }
            // An IOException or JSONException leaves recipesItems as it was, which is an empty
            // list before the first success, so the adapter then shows no rows.
            recipesItems = JsonParser.getCategoryRecipesId(PrefUtils.getCategories(ctx), saleItem, ctx);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return mDataHandler;
    }

    /**
     * Runs on the main thread, so it can set the adapter; the list comes from the recipesItems field
     * filled in loadInBackground, not from the handler.
     */
    public void deliverResult(RecipesListHandler handler) {
        super.deliverResult(handler);

        OnCategoriesRecipesFragment.mListView.setAdapter(new RecipesListAdapter(ctx, recipesItems));


    }

}
