/*
 * Registers a user by posting email, password and a JSON profile as form fields, and passes the
 * raw response text to a callback. The constructor keeps the request model, doInBackground hands
 * it to the static login method, and onPostExecute delivers the result only while the activity is
 * still reachable. login blocks on the network, so it must run off the main thread, as it does
 * here.
 */
package com.food.mobile.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.food.mobile.interfaces.OnsignupCallback;
import com.food.mobile.model.GigyaRequestModel;
import com.food.mobile.model.Request;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpTask extends AsyncTask<Void, Void, String> {
	private Context mContext;

	WeakReference<Activity> weakActivity;
	private OnsignupCallback mFragmentCallback;
	GigyaRequestModel request;

	public SignUpTask(Activity context, GigyaRequestModel requestModel,
			OnsignupCallback fragmentCallback) {
		mContext = context;
		weakActivity = new WeakReference<Activity>(context);
		mFragmentCallback = fragmentCallback;
		request = requestModel;
	}

	@Override
	protected String doInBackground(Void... params) {
		String response = null;

		try {
			System.out.println("Called inside Signup task");
			Request requestModel = new Request();
			requestModel.setId("707");
			requestModel.setGigyaRequestModel(request);
			// login is static and receives the model given to the constructor.
			response = login(request);
		} catch (Exception exception) {

		}
		return response;
	}

	@Override
	protected void onPostExecute(String response) {
		super.onPostExecute(response);
		if (weakActivity.get() != null) {
			mFragmentCallback.onSignupCompleted(response);
		}
	}

	/**
	 * Returns the response body, or "" if the request or the read fails, and makes no check of the
	 * HTTP status.
	 */
	public static String login(GigyaRequestModel request) {
		System.out.println("Request model size " + request.getUserName());
		JSONObject profile= new JSONObject();
		System.out.println("birthyear............... "+request.getDob());
		System.out.println("gender.................."+request.getGender());
		try {

			// birthYear comes from getDob; if a put throws, the error is printed and the request
			// is still sent with whatever profile fields were set.
			profile.put("birthYear", request.getDob());
			profile.put("gender", request.getGender());

		} catch (JSONException e) {
			e.printStackTrace();
		}
		JSONArray jsonArray=new JSONArray();
		jsonArray.put(profile);
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("https://mealplanner.example/mobile/"+"gigya_user");
		InputStream inputStream = null;
		String result = "";
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			System.out.println("username......................"+request.getUserName());
			// The email form field is filled from getUserName.
			nameValuePairs.add(new BasicNameValuePair("email",(request
					.getUserName())));
			nameValuePairs.add(new BasicNameValuePair("password",(request
					.getPassword())));
			// The profile is sent as one form field holding a JSON object string, such as
			// {"birthYear":...}; a gender that is not set is left out.
			nameValuePairs.add(new BasicNameValuePair("profile",(profile
					.toString())));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

			// The body is read for any status, so error responses are returned to the caller as if
			// they were normal results.
			inputStream = httpclient.execute(httppost).getEntity().getContent();

		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (ClientProtocolException e2) {
			Log.e("ClientProtocolException", e2.toString());
			e2.printStackTrace();
		} catch (IllegalStateException e3) {
			Log.e("IllegalStateException", e3.toString());
			e3.printStackTrace();
		} catch (IOException e4) {
			Log.e("IOException", e4.toString());
			e4.printStackTrace();
		}
		// When the request threw, inputStream is null here, the exception is swallowed and result
		// stays "".
		try {
			BufferedReader bReader = new BufferedReader(
					new InputStreamReader(inputStream, "iso-8859-1"), 8);
			StringBuilder sBuilder = new StringBuilder();
			String line = null;
			while ((line = bReader.readLine()) != null) {
				sBuilder.append(line + "\n");
			}
			// The stream is closed only when the whole body has been read; if reading throws, it
			// is left open.
			inputStream.close();
			result = sBuilder.toString();
			System.out.println("Response......................................  :"
					+ result);
		} catch (Exception e) {

		}
		return result;
	}
}
