/*
 * Produces the on-sale items for the sales screen from the same stored categories feed that the
 * category loaders use. loadInBackground parses the preference copy when it is present and
 * non-empty. Otherwise it downloads the feed only when Wi-Fi or mobile data is available, parses
 * it, and stores it when parsing gives a non-null list. The result is set on the reused handler,
 * and deliverResult adapts any non-null list into the static sales list view on the main thread.
 */
package com.food.mobile.loaders;

import android.app.Activity;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

import com.food.mobile.adapter.OnSalesAdapter;
import com.food.mobile.fragments.OnSalesFragment;
import com.food.mobile.handlers.OnSalesHandler;
import com.food.mobile.model.OnSalesItem;
import com.food.mobile.network.NetworkUtilities;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.utils.PrefUtils;
import com.food.mobile.utils.Utilities;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

public class OnSalesLoader extends AsyncTaskLoader<OnSalesHandler> {
    OnSalesHandler mDataHandler;
    Activity ctx;
    ArrayList<OnSalesItem> onSalesItems;
    String data;

    public OnSalesLoader(Activity context) {
        super(context);
        ctx = context;
        mDataHandler = new OnSalesHandler();
    }

    public OnSalesHandler loadInBackground() {

        try {

            if ((PrefUtils.getCategories(ctx) != null) && !PrefUtils.getCategories(ctx).isEmpty()) {
                if (PrefUtils.getCategories(ctx) != null) {
                    onSalesItems = JsonParser.ParseSaleList(PrefUtils.getCategories(ctx));

                }

            } else {

                if (Utilities.isWifiPresent(ctx) || Utilities.isMobileConnectionPresent(ctx)) {
                    data = Utilities.downloadUrl(NetworkUtilities.onSalesUrl(ctx));
                    if (data != null) {
                        onSalesItems = JsonParser.ParseSaleList(data);
                        // A non-null list is enough to store the response, even when it is empty.
                        if (onSalesItems != null) PrefUtils.putCategories(ctx, data);
                    }
                }
                else {
                    Log.d("OnsalesLoader", "Error occured");
                }
            }


        } catch (IOException e) {
            e.printStackTrace();
            // Clearing the field makes the handler report null, so deliverResult skips the adapter
            // instead of showing items from an earlier load.
            onSalesItems = null;
        } catch (JSONException e) {
            e.printStackTrace();
            onSalesItems = null;
        }

        mDataHandler.setData(onSalesItems);
        return mDataHandler;
    }

    public void deliverResult(OnSalesHandler handler) {
        super.deliverResult(handler);
        if (handler != null) {
            if (handler.getData() != null) {
                OnSalesFragment.mListView.setAdapter(new OnSalesAdapter(ctx, handler.getData()));
            }
        }


    }
}
