/*
 * Sends a Request over Apache HttpClient, building a new DefaultHttpClient on each call so no
 * connection state is shared. PostMethod form-encodes the pairs from
 * NetworkUtilities.getNetworkParams, sets a User-Agent from Utilities and returns the body as
 * text. The two delete methods only issue a DELETE to the URL, read the body fully and discard it.
 * They print and swallow any Exception or OutOfMemoryError, so callers get neither a result nor a
 * failure signal.
 */
package com.food.mobile.network;

import android.util.Log;

import com.food.mobile.model.Request;
import com.food.mobile.utils.Utilities;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class GenericHttpClient {

	/**
	 * Returns the response body or, on failure, the exception's message ("null" when it has none),
	 * and both are plain strings. HTTP error statuses throw nothing, so their bodies are returned
	 * as well.
	 */
	public static String PostMethod(Request request) {
		String result = "";

		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(request.getUrl());
		try {
			List<NameValuePair> values = NetworkUtilities.getNetworkParams(request);
			System.out.println("values size " + values.size());
			// UrlEncodedFormEntity turns the pairs into a form-encoded body, and its constructor
			// is where UnsupportedEncodingException can arise.
			httppost.setEntity(new UrlEncodedFormEntity(values));
			httppost.setHeader("User-Agent", Utilities.getUserAgent());
			Header[] header = httppost.getAllHeaders();
			// This loop only prints the headers set so far and changes nothing in the request.
			for (int i = 0; i < header.length; i++) {
				System.out.println("User Agent " + header[i]);
			}
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			result = Utilities.StreamToString(entity.getContent());
			System.out.println("Result " + result);

		} catch (UnsupportedEncodingException e1) {
			Log.e("UnsupportedEncodingException", e1.toString());
			e1.printStackTrace();
			result = String.valueOf(e1.getLocalizedMessage());
		} catch (ClientProtocolException e2) {
			Log.e("ClientProtocolException", e2.toString());
			e2.printStackTrace();
			result = String.valueOf(e2.getLocalizedMessage());
		} catch (IllegalStateException e3) {
			Log.e("IllegalStateException", e3.toString());
			e3.printStackTrace();
			result = String.valueOf(e3.getLocalizedMessage());
		} catch (IOException e4) {
			// UnsupportedEncodingException and ClientProtocolException both extend IOException.
			// They are caught above this handler so that each keeps its own log tag.
			Log.e("IOException", e4.toString());
			e4.printStackTrace();
			result = String.valueOf(e4.getLocalizedMessage());
		}
		return result;

	}

	public static void deleteMethod(Request request) {

		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpDelete delete = new HttpDelete(request.getUrl());
			HttpResponse httpResponse = httpClient.execute(delete);

			HttpEntity entity = httpResponse.getEntity();
			// Reads the whole body only to consume the entity, and the resulting string is
			// dropped.
			EntityUtils.toString(entity);

		} catch (Exception e) {
			e.printStackTrace();

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			// After an OutOfMemoryError, the method requests garbage collection and then returns
			// normally.
			System.gc();
		}
	}

	/**
	 * Performs exactly the same steps as deleteMethod.
	 */
	public static void deleteStoreForUser(Request request) {

		try {
			HttpClient httpClient = new DefaultHttpClient();
			HttpDelete delete = new HttpDelete(request.getUrl());
			HttpResponse httpResponse = httpClient.execute(delete);

			HttpEntity entity = httpResponse.getEntity();
			EntityUtils.toString(entity);

		} catch (Exception e) {
			e.printStackTrace();

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			System.gc();
		}
	}

}
