/*
 * Builds the category list for the categories screen from the stored categories feed, downloading
 * the feed when nothing usable is stored. loadInBackground parses the preference copy when it is
 * non-null and non-empty. Otherwise it downloads the feed only when Wi-Fi or mobile data is
 * present, parses it and stores it. The parsed list goes into the reused handler, and
 * deliverResult turns that handler's data into a new adapter on the main thread.
 */
package com.food.mobile.loaders;

import android.app.Activity;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.food.mobile.adapter.OnCategoriesAdapter;
import com.food.mobile.fragments.OnCategoriesFragment;
import com.food.mobile.handlers.CategoryHandler;
import com.food.mobile.model.CategoryItem;
import com.food.mobile.network.NetworkUtilities;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.utils.PrefUtils;
import com.food.mobile.utils.Utilities;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class OnCategoryLoader extends AsyncTaskLoader<CategoryHandler> {
    CategoryHandler mDataHandler;
    Activity ctx;
    ArrayList<CategoryItem> categoryItems;
    String data;

    public OnCategoryLoader(Activity context) {
        super(context);
        ctx = context;
        mDataHandler = new CategoryHandler();
    }

    public CategoryHandler loadInBackground() {
        // Stays null on both exception paths, so deliverResult receives null and leaves the list
        // as it is.
        CategoryHandler handler = null;

        try {

            if ((PrefUtils.getCategories(ctx) != null) && !PrefUtils.getCategories(ctx).isEmpty()) {
                if(PrefUtils.getCategories(ctx)!=null){
                    categoryItems = JsonParser.ParseOnList(PrefUtils.getCategories(ctx));

                }

            } else {
                // With no connection nothing is parsed, and categoryItems keeps its previous
                // value, which is null on the first load; that value is still set on the handler
                // below.
                if (Utilities.isWifiPresent(ctx)||Utilities.isMobileConnectionPresent(ctx)) {

                    data = Utilities.downloadUrl(NetworkUtilities.onSalesUrl(ctx));
                    if (data != null) {
                        // The response is stored only when it parses into categories, so one that
                        // fails to parse is downloaded again on the next load.
                        categoryItems = JsonParser.ParseOnList(data);
                        if (!categoryItems.isEmpty()) PrefUtils.putCategories(ctx, data);
                    }
                }
                    else{
                        Log.d("OnCategory", "Error occured");
                    }
                }


        } catch (IOException e) {
            e.printStackTrace();
            return handler;
        } catch (JSONException e) {
            e.printStackTrace();
            return handler;
        }
        // Reached only when no exception was thrown; the handler is reused across loads, so its
        // data is overwritten each time.
        mDataHandler.setData(categoryItems);
        handler = mDataHandler;

        return handler;
    }

    public void deliverResult(CategoryHandler handler) {
        super.deliverResult(handler);
        // A null result or a null list, or no categories screen, leaves the current adapter untouched.
        if (handler != null && handler.getData() != null && OnCategoriesFragment.mListView != null) {
            OnCategoriesFragment.mListView.setAdapter(new OnCategoriesAdapter(ctx, handler.getData()));
        }


    }
}
