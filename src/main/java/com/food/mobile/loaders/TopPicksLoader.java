/*
 * Loads the top picks list and shows it in the top picks screen. When a connection exists it
 * refreshes the list from the network; offline it falls back to the stored copy. loadInBackground
 * leaves the parsed list in topPicksItems and on the reused handler, and deliverResult sets a new
 * adapter from that field on the main thread when it is non-null. The class also offers a dialog
 * helper and a reader for a bundled asset.
 */
package com.food.mobile.loaders;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.afollestad.materialdialogs.MaterialDialog;
import com.food.mobile.R;
import com.food.mobile.adapter.TopPicksAdapter;
import com.food.mobile.fragments.TopPicksFragment;
import com.food.mobile.handlers.TopPickHandler;
import com.food.mobile.model.TopPick;
import com.food.mobile.network.NetworkUtilities;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.utils.PrefUtils;
import com.food.mobile.utils.Utilities;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class TopPicksLoader extends AsyncTaskLoader<TopPickHandler> {
    TopPickHandler mDataHandler;
    Activity ctx;
    ArrayList<TopPick> topPicksItems;
    String data;
    Context context;
    String storedData = null;

    public TopPicksLoader(Activity context) {
        super(context);
        ctx = context;
        this.context = context;
        mDataHandler = new TopPickHandler();

    }

    public TopPickHandler loadInBackground() {

        try {
            if (Utilities.isWifiPresent(ctx) || Utilities.isMobileConnectionPresent(ctx)) {

                // When nothing is stored yet, the feed is fetched and parsed here and then fetched
                // and parsed again below, so the later result replaces this one.
                if (PrefUtils.getTopPicks(ctx) == null) {
                    data = Utilities.downloadUrl(NetworkUtilities.onTopPicksUrl(ctx));
                    PrefUtils.putTopPicks(ctx, data);
                    topPicksItems = JsonParser.ParseTopList(data);


                }
                data = Utilities.downloadUrl(NetworkUtilities.onTopPicksUrl(ctx));
                // A null download leaves the stored copy untouched.
                if (data != null) {
                    PrefUtils.putTopPicks(ctx, data);
                }
                topPicksItems = JsonParser.ParseTopList(data);
            }
            else {

                // offline: fall back to the cached top picks
                System.out.println("Else consition in Toppicks loader");
                if (PrefUtils.getTopPicks(ctx)!=null) {
                    topPicksItems = JsonParser.ParseTopList(PrefUtils.getTopPicks(ctx));
                }

            }

        } catch (Exception e) {
            // Any exception is only printed, and topPicksItems keeps whatever was assigned before
            // it was thrown.
            e.printStackTrace();
        }
        mDataHandler.setData(topPicksItems);

        return mDataHandler;
    }

    public void deliverResult(TopPickHandler handler) {
        super.deliverResult(handler);
        if (topPicksItems != null) {
            TopPicksFragment.mListView.setAdapter(new TopPicksAdapter(ctx, topPicksItems));
        }
    }

    /**
     * Shows a dialog on ctx with a prompt and an agree button; as a dialog it has to be called on
     * the main thread.
     */
    public void show() {
        new MaterialDialog.Builder(ctx)
                .content(R.string.shareLocationPrompt)
                .positiveText(R.string.agree)
                .show();

    }

    /**
     * Reads the asset named fakedata.txt into a string in the platform default charset and returns
     * null when opening or reading throws an IOException.
     */
    public String getfakeData(Context context2) {
        String json = null;

        try {
            InputStream is = context2.getAssets().open("fakedata.txt");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer);

        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return json;
    }
}
