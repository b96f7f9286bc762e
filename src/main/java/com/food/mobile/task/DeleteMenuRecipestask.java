/*
 * Deletes one recipe by id and shows a progress dialog for the whole time. On the worker thread it
 * calls Utilities.deleteFromRecipes and removes the id from the local database. It then stores the
 * returned string as the shopping list. The UI thread only dismisses the dialog afterwards.
 */
package com.food.mobile.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.food.mobile.databases.DatabaseHandler;
import com.food.mobile.utils.PrefUtils;
import com.food.mobile.utils.Utilities;

public class DeleteMenuRecipestask extends AsyncTask<String, Integer, String> {

    private ProgressDialog dialog;
    String result;
    Context mContext;
    DatabaseHandler db;

    public DeleteMenuRecipestask(FragmentActivity activity) {
        this.mContext = activity;
        dialog = new ProgressDialog(activity);
        // Each task opens its own DatabaseHandler on the activity.
        this.db = new DatabaseHandler(activity);


    }

    @Override
    protected void onPreExecute() {
        dialog.setMessage("Deleting, please wait.");
        dialog.show();
    }

    @Override
    protected String doInBackground(String... params) {

        // The recipe id must be the first execute argument; without one, this throws on the worker
        // thread.
        result = Utilities.deleteFromRecipes(params[0],mContext);
        db.deleteRecipeId(params[0]);
        // The list is stored here on the worker thread, so it is already saved when onPostExecute
        // runs.
        PrefUtils.putShoppingList(mContext, result);
        System.out.println("After Menu Result" + result);
        return result;

    }

    @Override
    protected void onPostExecute(String result) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

}
