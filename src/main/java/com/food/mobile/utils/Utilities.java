package com.food.mobile.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.food.mobile.constants.Constants;
import com.food.mobile.network.NetworkUtilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import retrofit.mime.TypedInput;

/**
 * Static helpers shared by the whole app: connectivity checks, HTTP calls to the meal planner
 * server, stream reading and a few string checks.
 */
public class Utilities {

    private static final String TAG = "Utilities";

    /**
     * Returns true when a Wi-Fi network is connected.
     */
    public static boolean isWifiPresent(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_WIFI);
    }

    /**
     * Returns true when a mobile data network is connected.
     */
    public static boolean isMobileConnectionPresent(Context context) {
        return isConnected(context, ConnectivityManager.TYPE_MOBILE);
    }

    private static boolean isConnected(Context context, int networkType) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getNetworkInfo(networkType);
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * Downloads the body of the URL with a GET. Any failure, an HTTP error status included,
     * throws IOException.
     */
    public static String downloadUrl(String strUrl) throws IOException {
        URL url = new URL(strUrl);
        Log.d(TAG, "Opening URL " + url.getPath());
        HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
        try {
            urlConnection.setDoInput(true);
            urlConnection.connect();
            return StreamToString(urlConnection.getInputStream());
        } finally {
            urlConnection.disconnect();
        }
    }

    /**
     * Reads the stream into a string and closes it. Line breaks are dropped, so "a\nb" becomes
     * "ab". A null stream yields "".
     */
    public static String StreamToString(InputStream inputStream) throws IOException {
        String content = "";
        if (inputStream != null) {
            StringBuilder stringBuilderResult = new StringBuilder();
            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(
                        inputStream, "UTF-8"));
                String line;
                while ((line = bufferedReader.readLine()) != null)
                    stringBuilderResult.append(line);
                bufferedReader.close();
            } finally {
                inputStream.close();
            }
            content = stringBuilderResult.toString();
        }
        return content;
    }

    /**
     * Reads a Retrofit response body into a string. It can be called more than once on the same
     * body. Returns null when the body cannot be read.
     */
    public static String getResponseString(TypedInput body) {
        try {
            return StreamToString(body.in());
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The Android API level, sent as tracking[platform_version].
     */
    public static int getAPIVerison() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Value of the User-Agent header of the POST and DELETE requests.
     */
    public static String getUserAgent() {
        return "com.food.mobile/" + Constants.VERSION + " (Android " + Build.VERSION.RELEASE + "; "
                + Build.MODEL + ")";
    }

    /**
     * A new random device id.
     */
    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }

    /**
     * Upper-cases the first letter of the text, as in "chicken soup" to "Chicken soup".
     */
    public static String CaptilizeFirstWord(String text) {
        if (text == null || text.length() == 0) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    /**
     * True when the image URL is missing or is a server placeholder image, so the bundled
     * default image is shown instead.
     */
    public static boolean checkFDCHolderImagePattren(String imageUrl) {
        return imageUrl == null || imageUrl.trim().length() == 0
                || imageUrl.toLowerCase().contains("placeholder");
    }

    /**
     * True when the image URL names the server's generic default recipe image (its file name
     * starts with "default").
     */
    public static boolean checkDefaultRecipeImage(String imageUrl) {
        if (imageUrl == null) {
            return false;
        }
        String path = imageUrl.split("\\?")[0];
        String fileName = path.substring(path.lastIndexOf('/') + 1);
        return fileName.toLowerCase().startsWith("default");
    }

    /**
     * Adds the recipe, for the given servings, to the current meal plan and its grocery list.
     * Returns the server's meal plan JSON, or null when the request fails.
     */
    public static String AddToShoppingList(String recipeId, String servings, Context context) {
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair(Constants.RECIPE_ID_LABEL, recipeId));
        nameValuePairs.add(new BasicNameValuePair(Constants.SERVING_LABEL, servings));
        nameValuePairs.add(new BasicNameValuePair(Constants.SMP_LABEL, "1"));
        nameValuePairs.add(new BasicNameValuePair(Constants.SUPPORT_GLO_LABEL, Constants.SUPPORT_GLO));
        nameValuePairs.add(new BasicNameValuePair(Constants.USER_ID_LABEL, PrefUtils.getUserId(context)));
        nameValuePairs.add(new BasicNameValuePair(Constants.USER_TOKEN_LABEL, PrefUtils.getUserToken(context)));
        nameValuePairs.add(new BasicNameValuePair(Constants.FID_LABEL, PrefUtils.getUUID(context)));
        nameValuePairs.add(new BasicNameValuePair(Constants.VERSION_LABEL, Constants.VERSION));
        nameValuePairs.add(new BasicNameValuePair(Constants.OSNAME_LABEL, Constants.OSNAME));
        nameValuePairs.add(new BasicNameValuePair(Constants.PLATFORM_LABEL, String.valueOf(getAPIVerison())));
        nameValuePairs.add(new BasicNameValuePair(Constants.BRAND_LABEL, Constants.BRAND));
        nameValuePairs.add(new BasicNameValuePair(Constants._SL_LABEL, Constants._SL));
        nameValuePairs.add(new BasicNameValuePair(Constants._SSL_LABEL, Constants._SSL));
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpPost httppost = new HttpPost(Constants.ADDING_SHOPPING_URL);
            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
            httppost.setHeader("User-Agent", getUserAgent());
            HttpResponse response = httpclient.execute(httppost);
            return EntityUtils.toString(response.getEntity());
        } catch (IOException e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }

    /**
     * Removes the recipe from the current meal plan. Returns the server's meal plan JSON, or null
     * when the request fails.
     */
    public static String deleteFromRecipes(String recipeId, Context context) {
        return delete(NetworkUtilities.deleteMenuUrl(recipeId, context));
    }

    /**
     * Deletes the recipe box folder; the recipe cards filed in it stay in the box.
     */
    public static void deleteRecipeFolder(String folderId, Context context) {
        delete(Constants.DELETE_RECIPEBOX_URL + folderId + ".json?" + Constants.USER_ID_LABEL + "="
                + PrefUtils.getUserId(context) + "&" + Constants.USER_TOKEN_LABEL + "="
                + PrefUtils.getUserToken(context) + "&tracking[fid]=" + PrefUtils.getUUID(context)
                + "&tracking[version]=4.2.0&tracking[osname]=android&tracking[platform_version]="
                + getAPIVerison() + "&tracking[brand]=fdc&_sl=1&_ssp=1");
    }

    private static String delete(String url) {
        try {
            HttpClient httpClient = new DefaultHttpClient();
            HttpDelete httpDelete = new HttpDelete(url);
            httpDelete.setHeader("User-Agent", getUserAgent());
            HttpResponse httpResponse = httpClient.execute(httpDelete);
            return EntityUtils.toString(httpResponse.getEntity());
        } catch (IOException e) {
            Log.e(TAG, e.toString());
            return null;
        }
    }
}
