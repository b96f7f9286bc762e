/*
 * Posts a store id to the add-store URL on a worker thread. Then, on the UI thread, it stores the
 * response string as the user details. No dialog or callback is involved.
 */
package com.food.mobile.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.food.mobile.constants.Constants;
import com.food.mobile.interfaces.ItemsCallback;
import com.food.mobile.model.Request;
import com.food.mobile.network.GenericHttpClient;
import com.food.mobile.utils.PrefUtils;

import java.lang.ref.WeakReference;

public class AddStoreTask extends AsyncTask<String, Void, String>
{

    private ProgressDialog dialog;
    WeakReference<FragmentActivity> weakActivity;
    private ItemsCallback callback;
    private Context context;
    String storeId;

    public AddStoreTask(FragmentActivity ctx, String storeId)
    {
        this.context = ctx;
        this.weakActivity = new WeakReference<FragmentActivity>(ctx);
        this.storeId = storeId;
    }

    @Override
    protected String doInBackground(String... params)
    {
        Request request = new Request();
        request.setUrl(Constants.ADD_STORE);
        request.setStoreId(storeId);
        // Request id "404" goes with the store id.
        request.setId("404");
        request.setContext(context);
        return GenericHttpClient.PostMethod(request);

    }

    @Override
    protected void onPostExecute(String s)
    {
        super.onPostExecute(s);
        System.out.println("Store Added" + s);
        // Saves the reply as user details rather than as the shopping list, unlike the other add
        // tasks.
        PrefUtils.putUserDetails(context, s);


    }

}
