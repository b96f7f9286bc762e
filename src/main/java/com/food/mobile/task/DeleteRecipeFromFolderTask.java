/*
 * Deletes a recipe folder. A progress dialog is shown, then on the worker thread
 * Utilities.deleteRecipeFolder is called only while Wi-Fi or mobile data is present. The dialog is
 * dismissed and the callback is told with an empty string. That happens whether or not the delete
 * was attempted.
 */
package com.food.mobile.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.food.mobile.interfaces.RecipeBoxDeletionCallback;
import com.food.mobile.model.Request;
import com.food.mobile.network.GenerateUrl;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.utils.Utilities;

import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;

public class DeleteRecipeFromFolderTask extends AsyncTask<Void, Void, Void> {

    private Context act;

    WeakReference<FragmentActivity> weakActivity;
    private RecipeBoxDeletionCallback mFragmentCallback;
    String folderId;


    public DeleteRecipeFromFolderTask(FragmentActivity ctx, String folderId, RecipeBoxDeletionCallback fragmentCallback) {
        this.act = ctx;
        this.weakActivity = new WeakReference<FragmentActivity>(ctx);
        this.mFragmentCallback = fragmentCallback;
        this.folderId = folderId;

    }

    String data;
    HttpURLConnection urlConnection;

    private ProgressDialog dialog;

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Created on the UI thread before the background work starts, so onPostExecute finds it
        // non-null.
        dialog = new ProgressDialog(act);
        dialog.setMessage("Deleting..., please wait.");
        dialog.show();
    }

    JsonParser parser = new JsonParser();

    @Override
    protected Void doInBackground(Void... params) {
        // With neither connection present, nothing is deleted, yet onPostExecute still runs the
        // callback.
        if (Utilities.isWifiPresent(act) || Utilities.isMobileConnectionPresent(act)) {
            Request request = new Request();
            request.setUrl(GenerateUrl.getDeleteRecipeBoxUrl(folderId, act));
            request.setFolderID(folderId);
            request.setContext(act);
            Utilities.deleteRecipeFolder(folderId, act);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        System.out.println();

        // Called on the UI thread after every run, with no sign of whether a delete was sent.
        mFragmentCallback.onDeleteRecipe("");


    }
}
