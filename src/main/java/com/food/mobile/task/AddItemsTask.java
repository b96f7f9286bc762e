/*
 * Posts an items string in the background and shows a non-cancelable spinner from construction
 * until the reply arrives. It then tells the callback that the items were added and stores any
 * non-null reply as the shopping list.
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

public class AddItemsTask extends AsyncTask<String, Void, String> {

    private ProgressDialog dialog;
    WeakReference<FragmentActivity> weakActivity;
    private ItemsCallback callback;
    private Context context;
    private ProgressDialog pd;
    String items;

    public AddItemsTask(FragmentActivity ctx, ItemsCallback callback, String items) {
        this.context = ctx;
        this.callback = callback;
        this.weakActivity = new WeakReference<FragmentActivity>(ctx);
        this.items = items;

        // The dialog is shown in the constructor, so the task must be created on the UI thread.
        pd = new ProgressDialog(context);
        pd.setTitle("Adding Items...");
        pd.setMessage("Please wait.");
        pd.setCancelable(false);
        pd.setIndeterminate(true);
        pd.show();
    }

    @Override
    protected String doInBackground(String... params) {
        System.out.println("AddItemsTask called......................");
        Request request = new Request();
        request.setUrl(Constants.ADDITEMS_FROM_SALES);
        request.setItems(items);
        // Same URL as the sale-item task, told apart by the items field and request id "303".
        request.setId("303");
        request.setContext(context);
        return GenericHttpClient.PostMethod(request);

    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (pd != null) {
            pd.dismiss();
        }
        // The callback runs before the list is stored, so a callback that reads PrefUtils gets the
        // previous list.
        callback.onItemsAdded("");
        if (result != null) {
            PrefUtils.putShoppingList(context, result);
        }


    }

}
