/*
 * Uploads locally stored tracking events to the server in the background and hands the raw
 * response text to a callback on the main thread. doInBackground asks EventTrackerDB for a batch,
 * which holds a JSON array of events and the list of their ids, and passes both to sync. sync
 * posts the events as form fields and, only on HTTP 200, asks the database to delete those ids,
 * then reads the response body. onPostExecute forwards whatever string came back, which may be
 * null or empty.
 */
package com.food.mobile.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.food.mobile.databases.EventTrackerDB;
import com.food.mobile.interfaces.EventsCallback;
import com.food.mobile.model.EventsModel;
import com.food.mobile.utils.PrefUtils;
import com.food.mobile.utils.Utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;

public class EventsTrackerTask extends AsyncTask<String, Void, String>{
	private Context context;
	private EventsCallback<String> callback;
	private static final String TAG="EventTracker";
	private Timer timer = null;
	EventTrackerDB eventTrackerDB;
	protected static final int SYNC_DELAY = 2000;
	public EventsTrackerTask(Context context, EventsCallback<String> callback) {
		this.context = context;
		this.callback = callback;
		// One database helper is fetched per task and shared by doInBackground and sync, so both
		// work on the same batch of ids.
		eventTrackerDB = EventTrackerDB.getInstance(context);

	}

	@Override
	protected String doInBackground(String... params) {
		String response = null;
		// If sendEventsToServer returns null or sync throws, the exception is printed and response
		// stays null, so the callback gets null.
		try {
			EventsModel eventsModel = eventTrackerDB.sendEventsToServer();
			response = sync(eventsModel.getEventsArray(),eventsModel.getIds());
		}  catch (Exception e) {
			e.printStackTrace();
		}
		return response;

	}

	@Override
	protected void onPostExecute(String result) {
		System.out.println("on Post execute called");
		// Runs on the main thread; result is null when the background step threw, and "" when the
		// response body could not be read.
		callback.onEventCompleted(result);
	}

	public String sync(JSONArray array, ArrayList<String> ids) {
		Log.i(TAG, "SYNC");
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost("https://www.mealplanner.example/mobile/event_logs.json");
		InputStream inputStream = null;
		String result = "";
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// The whole event batch travels as one form field holding the JSON array text, next to
			// the user credentials and tracking fields.
			nameValuePairs.add(new BasicNameValuePair("events", array.toString()));
			nameValuePairs.add(new BasicNameValuePair("user_id", PrefUtils.getUserId(context)));
			nameValuePairs.add(new BasicNameValuePair("token", PrefUtils.getUserToken(context)));

			nameValuePairs.add(new BasicNameValuePair("tracking[fid]", PrefUtils.getUUID(context)));
			nameValuePairs.add(new BasicNameValuePair("tracking[version]", "4.2.0"));
			nameValuePairs.add(new BasicNameValuePair("tracking[osname]", "android"));
			nameValuePairs.add(new BasicNameValuePair("tracking[platform_version]", String.valueOf(Utilities.getAPIVerison())));
			nameValuePairs.add(new BasicNameValuePair("tracking[brand]", "fdc"));
			nameValuePairs.add(new BasicNameValuePair("_sl", "1"));
			nameValuePairs.add(new BasicNameValuePair("_ssp", "1"));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			httppost.setHeader("User-Agent", Utilities.getUserAgent());
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity httpEntity = response.getEntity();
			inputStream = httpEntity.getContent();
			int statuscode = response.getStatusLine().getStatusCode();
			// Deletion is tied to status 200, so on any other status or a thrown request the ids
			// are not deleted.
			if(statuscode==200  && httpEntity!=null){
				try{
					eventTrackerDB.deleteEvents(ids);
				}catch(Exception e){
					Log.i(TAG, "Unable to parse JSON:");
				}
			}
			System.out.println("Response after adding to the folders " + response);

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
		// This read runs even when the request failed; inputStream is then null, the exception is
		// swallowed by the empty catch and result stays "".
		try
		{
			// The body is decoded as ISO-8859-1, and every line gets "\n" appended, so a one-line
			// body "ok" comes back as "ok\n".
			BufferedReader bReader = new BufferedReader(new InputStreamReader(inputStream, "iso-8859-1"), 8);
			StringBuilder sBuilder = new StringBuilder();
			String line = null;
			while ((line = bReader.readLine()) != null) {
				sBuilder.append(line + "\n");
			}
			inputStream.close();
			result = sBuilder.toString();
			System.out.println("result after the sync operation " + result);
		}
		catch (Exception e) {
		}
		return result;
	}

}
