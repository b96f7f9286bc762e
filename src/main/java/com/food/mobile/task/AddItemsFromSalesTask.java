/*
 * Adds a sale item to the grocery list in two ways. Run as an AsyncTask, it builds a Request with
 * the sale item id and posts it through GenericHttpClient on a worker thread. It then stores the
 * response string as the shopping list on the UI thread. The static addSaleItem instead builds the
 * form post itself and blocks until the body is read. It takes the user id, token and UUID from
 * the static context, which is set only by constructing a task first.
 */
package com.food.mobile.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.food.mobile.constants.Constants;
import com.food.mobile.interfaces.RecipeBoxDeletionCallback;
import com.food.mobile.model.Request;
import com.food.mobile.network.GenericHttpClient;
import com.food.mobile.utils.PrefUtils;
import com.food.mobile.utils.Utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class AddItemsFromSalesTask extends AsyncTask<String, Void, String> {

    /**
     * Static, so each new task replaces it, and addSaleItem reads whichever activity was assigned
     * last. It is null until a task has been constructed.
     */
    private static Context context;
    private ProgressDialog dialog;
    WeakReference<FragmentActivity> weakActivity;
    private RecipeBoxDeletionCallback mFragmentCallback;
    String saleItemId;

    /**
     * Stores the activity both in the shared static field and in a weak reference.
     */
    public AddItemsFromSalesTask(FragmentActivity ctx, String saleItemId) {
        this.context = ctx;
        this.weakActivity = new WeakReference<FragmentActivity>(ctx);
        this.saleItemId = saleItemId;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();


    }

    @Override
    protected String doInBackground(String... params) {

        Request request = new Request();
        // Uses the same URL constant as AddItemsTask but sets the sale item id and request id
        // "202", where that task sets items and "303".
        request.setUrl(Constants.ADDITEMS_FROM_SALES);
        request.setSaleItemId(saleItemId);
        request.setId("202");
        request.setContext(context);
        // Runs on the worker thread and blocks until the post returns; its string becomes the
        // argument of onPostExecute.
        return GenericHttpClient.PostMethod(request);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        System.out.println("On AdditemsFromSales >>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>" + s);
        // Runs on the UI thread and replaces the stored shopping list with the response string.
        PrefUtils.putShoppingList(context, s);


    }

    /**
     * Synchronous, so it must be called off the main thread. It returns the response body, or ""
     * when the request or the read fails.
     */
    public static String addSaleItem(String saleItemId) {
        HttpClient httpclient = new DefaultHttpClient();
        HttpPost httppost = new HttpPost("https://www.mealplanner.example/mobile//meal_plans/current/grocery_list_items");

        InputStream inputStream = null;

        // Returned unchanged if any step below throws.
        String result = "";
        try {

            // add name-value pair to httppost object.
            List<NameValuePair> nameValuePairs = new ArrayList<>();

            nameValuePairs.add(new BasicNameValuePair("sale_item_id", saleItemId));

            nameValuePairs.add(new BasicNameValuePair("_smp", "1"));
            nameValuePairs.add(new BasicNameValuePair("supports_glo", "1"));// 1-true
            nameValuePairs.add(new BasicNameValuePair("tracking[brand]", "fdc"));
            nameValuePairs.add(new BasicNameValuePair("user_id", PrefUtils.getUserId(context)));
            nameValuePairs.add(new BasicNameValuePair("token", PrefUtils.getUserToken(context)));
            nameValuePairs.add(new BasicNameValuePair("tracking[fid]",
                    PrefUtils.getUUID(context)));
            nameValuePairs.add(new BasicNameValuePair("tracking[version]", "4.2.0"));
            nameValuePairs.add(new BasicNameValuePair("tracking[osname]", "android"));
            nameValuePairs.add(new BasicNameValuePair("tracking[platform_version]", String.valueOf(Utilities
                    .getAPIVerison())));
            nameValuePairs.add(new BasicNameValuePair("tracking[brand]", "fdc"));
            nameValuePairs.add(new BasicNameValuePair("_sl", "1"));
            nameValuePairs.add(new BasicNameValuePair("_ssp", "1"));
            // The UrlEncodedFormEntity constructor may throw UnsupportedEncodingException, which
            // the first catch handles.
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

            HttpResponse response = httpclient.execute(httppost);
            // If any catch below runs, inputStream stays null and the read block that follows
            // fails at once.
            inputStream = response.getEntity().getContent();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            Log.e("ClientProtocolException", e.toString());
            e.printStackTrace();
        } catch (IllegalStateException e) {
            Log.e("IllegalStateException", e.toString());
            e.printStackTrace();
        } catch (IOException e) {
            Log.e("IOException", e.toString());
            e.printStackTrace();
        }

        //convert response to string
        try {
            // Decodes the body as ISO-8859-1 through an 8-character buffer.
            BufferedReader bReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
            StringBuilder sBuilder = new StringBuilder();

            String line;
            while ((line = bReader.readLine()) != null) {
                // readLine drops each line ending, and this adds back "\n", so a body "a\r\nb"
                // becomes "a\nb\n".
                sBuilder.append(line + "\n");
            }

            // Closed only when the whole body was read; an exception during reading skips this
            // close.
            inputStream.close();
            result = sBuilder.toString();


            System.out.println("Response from  server..................... :" + result);


        } catch (Exception e) {
        }

        return result;
    }
}
