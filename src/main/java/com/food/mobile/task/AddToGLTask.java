/*
 * Adds an entry to the grocery list: the worker thread calls Utilities.AddToShoppingList with the
 * first two execute arguments and the activity. The UI thread then stores the returned string as
 * the shopping list. dialogConfirmation shows an informational dialog and is not called by the
 * task itself.
 */
package com.food.mobile.task;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.widget.Button;

import com.afollestad.materialdialogs.MaterialDialog;
import com.food.mobile.R;
import com.food.mobile.utils.PrefUtils;
import com.food.mobile.utils.Utilities;

public class AddToGLTask extends AsyncTask<String, Integer, String> {

    private ProgressDialog dialog;
    private FragmentActivity context;
    Button button;

    public AddToGLTask(FragmentActivity activity, Button button) {

        // Built here but only dismissed in onPostExecute, and only if it is showing.
        dialog = new ProgressDialog(activity);
        this.context = activity;
        this.button = button;

    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... params) {
        // execute needs at least two strings; with fewer, params[1] throws
        // ArrayIndexOutOfBoundsException on the worker thread.
        String result = Utilities.AddToShoppingList(params[0], params[1], context);
        System.out.println("Utilities.AddToShoppingList(params[0], context); " + result);
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        System.out.println("AddToGLTask in result " + result);
        // Overwrites the stored shopping list with whatever string the utility returned.
        PrefUtils.putShoppingList(context, result);

    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    /**
     * Builds and shows the dialog at once, so it must be called on the UI thread. Both callbacks
     * are empty, so the OK button does nothing beyond what the dialog does by default.
     */
    public void dialogConfirmation() {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context)
                .title("Did You Know")
                .content("Recipes added to your Grocery list are also added to your menu")
                .positiveText(R.string.ok)
                .callback(new MaterialDialog.Callback() {
                    @Override
                    public void onNegative(MaterialDialog dialog) {
                    }

                    @Override
                    public void onPositive(MaterialDialog dialog) {

                    }
                });
        builder.show();
    }
}
