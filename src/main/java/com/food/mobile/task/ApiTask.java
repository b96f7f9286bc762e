/*
 * Sends one GET or POST to the event server and reports the outcome through Callbacks. The worker
 * thread builds the request from the method, path and params given to the constructor, adding
 * fixed identity and tracking fields. It records the status, and for a 200 reply the body text and
 * its JSON. Those results are kept in the text and json fields and the returned status, then
 * wrapped in a Result on the UI thread. The Result goes to onSuccess for status 200 and to onError
 * for anything else.
 */
package com.food.mobile.task;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiTask extends AsyncTask<String, Void, Integer>
{
    /**
     * Exactly one of the two methods is called per run, on the UI thread from onPostExecute.
     */
    public interface Callbacks
    {
        void onSuccess(Result result);

        void onError(Result result);
    }

    /**
     * An inner class, so each Result belongs to the ApiTask that created it. Status 0 means no
     * response was received; text and json are null unless a 200 reply had a body.
     */
    public class Result
    {
        public JSONObject json = null;
        public String text = null;
        public int status = 0;

        public Result(int status, String text, JSONObject json)
        {
            this.status = status;
            this.text = text;
            this.json = json;
        }
    }

    private static final String FID = "dev-testing-android";
    private static final String APP_VERSION = "4.0.0";
    private static final String PLATFORM_VERSION = Build.VERSION.RELEASE;
    protected static final String USER_ID = "USER_ID_PLACEHOLDER";
    protected static final String TOKEN = "TOKEN_PLACEHOLDER";
    private static final String TAG = "ApiTask";

    /**
     * The path is joined with no separator, so a path "/events" makes the URL end in
     * "/mobile/events".
     */
    protected static final String EVENT_SERVER = "http://10.27.0.96/mobile";

    private Callbacks callbacks;
    private String text;
    private JSONObject json;
    private String method;
    private String path;
    private Map<String, String> params;

    public ApiTask(String method, String path, Map<String, String> params, Callbacks callbacks)
    {
        this.method = method;
        this.path = path;
        this.params = params;
        this.callbacks = callbacks;
    }

    @Override
    protected Integer doInBackground(String... args)
    {
        // Stays 0 if the request throws before a status line is read.
        int status = 0;
        String url = EVENT_SERVER + this.path;
        Log.i(TAG, "Loading: " + this.path);

        // Create client for the request
        HttpClient httpclient = new DefaultHttpClient();
        HttpUriRequest httprequest = null;

        try {
            // The method is compared in upper case, so "post" and "Post" also build a POST.
            if (this.method.toUpperCase().equals("POST")) {
                httprequest = buildPostRequest(url, this.params);
            }
            else if (this.method.toUpperCase().equals("GET")) {
                httprequest = buildGetRequest(url, this.params);
            }

            HttpResponse response = httpclient.execute(httprequest);
            status = response.getStatusLine().getStatusCode();

            HttpEntity entity = response.getEntity();
            // Only a 200 reply with an entity is read; other statuses leave text and json null
            // even when they carry a body.
            if (status == 200 && entity != null) {
                this.text = EntityUtils.toString(entity);
                try {
                    // A body that is not a JSON object, such as "[1,2]", throws here and leaves
                    // json null while text keeps the body.
                    this.json = new JSONObject(text);
                }
                catch (JSONException e) {
                    Log.i(TAG, "Unable to parse JSON:" + text);
                }
            }
        }
        catch (ClientProtocolException e) {
            // If the failure comes after the status was read, the task still returns that status;
            // for example, a 200 whose body fails to read reaches onSuccess with null text.
            e.printStackTrace();
        }
        catch (IOException e) {
            e.printStackTrace();
        }

        return status;
    }

    /**
     * Sends the extended params as a form-encoded body, in HashMap iteration order.
     */
    protected HttpUriRequest buildPostRequest(String uri, Map<String, String> params) throws UnsupportedEncodingException
    {
        // POST requires an entity, that is a list of name value pairs
        HttpPost httppost = new HttpPost(uri);

        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        Iterator<Map.Entry<String, String>> it = extendParams(params).entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry<String, String> pair = it.next();
            nameValuePairs.add(new BasicNameValuePair(pair.getKey(), pair.getValue()));
        }
        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

        return httppost;
    }

    /**
     * Keys and values are appended as given, with no percent-encoding, so they must already be
     * URL-safe.
     */
    protected HttpUriRequest buildGetRequest(String uri, Map<String, String> params) throws UnsupportedEncodingException
    {
        // GET requires a flat url with all the params appended to it
        StringBuffer url = new StringBuffer(uri);
        boolean hasQ = false;

        Iterator<Map.Entry<String, String>> it = extendParams(params).entrySet().iterator();
        while (it.hasNext()) {
            // The first pair gets "?" unless uri already holds one, and each later pair gets "&".
            // For example, "/list?x=1" gives "/list?x=1&a=1", and "/list" gives "/list?a=1&...".
            if (uri.indexOf('?') == -1 && !hasQ) {
                url.append("?");
                hasQ = true;
            }
            else {
                url.append("&");
            }

            Map.Entry<String, String> pair = it.next();
            url.append(pair.getKey());
            url.append("=");
            url.append(pair.getValue());
        }

        return new HttpGet(url.toString());
    }

    protected Map<String, String> extendParams(Map<String, String> params) {

        // Copies the caller's map, so it is left unchanged. A null map throws
        // NullPointerException, and the fixed keys below replace any caller value with the same
        // name.
        HashMap<String, String> extendedParams = new HashMap<String, String>(params);
        extendedParams.put("user_id", USER_ID);
        extendedParams.put("token", TOKEN);
        extendedParams.put("tracking[fid]", FID);
        extendedParams.put("tracking[osname]", "android");
        extendedParams.put("tracking[version]", APP_VERSION);
        extendedParams.put("tracking[platform_version]", PLATFORM_VERSION);

        return extendedParams;
    }

    @Override
    protected void onPostExecute(Integer status)
    {
        // Reads text and json set on the worker thread; AsyncTask makes those writes visible here.
        Result result = new Result(status, text, json);
        if (status == 200) {
            this.callbacks.onSuccess(result);
        } else {
            this.callbacks.onError(result);
        }
    }
}
