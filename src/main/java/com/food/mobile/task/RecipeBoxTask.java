/*
 * Downloads the recipe box folder data, stores the raw text in preferences, and passes it to a
 * callback. doInBackground opens the URL from NetworkUtilities.getRecipeBoxFoldersUrl, reads the
 * whole stream into the data field and saves it with PrefUtils.putRecipeBoxFolderJson;
 * onPostExecute delivers that same string while the activity is still reachable.
 */
package com.food.mobile.task;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.food.mobile.interfaces.FragmentCallback;
import com.food.mobile.model.Folders;
import com.food.mobile.network.NetworkUtilities;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.utils.PrefUtils;
import com.food.mobile.utils.Utilities;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class RecipeBoxTask extends AsyncTask<Void, Void, String>{
		HttpURLConnection urlConnection;
		String data;
		JsonParser parser = new JsonParser();
		ArrayList<Folders> folders = new ArrayList<Folders>();
		private Context act;
		WeakReference<FragmentActivity> weakActivity;
		private String method;
		private FragmentCallback mFragmentCallback;
		
		public RecipeBoxTask(FragmentActivity ctx,FragmentCallback fragmentCallback) {
			act = ctx;
			weakActivity = new WeakReference<FragmentActivity>(ctx);
			mFragmentCallback = fragmentCallback;
		}
		
		@Override
		protected String doInBackground(Void... params) {
			
			try {
				System.out.println("RecipeBox Url"+NetworkUtilities.getRecipeBoxFoldersUrl(act));
				URL url = new URL(NetworkUtilities.getRecipeBoxFoldersUrl(act));
				// The connection uses the default GET; for an error status getInputStream throws
				// an IOException, so nothing is cached and data stays null.
				urlConnection = (HttpURLConnection)url.openConnection();
					data = Utilities.StreamToString(urlConnection.getInputStream());
					System.out.println("RecipeBoxTask "+ data);
					// The cache is written only after the body has been read in full, so a failed
					// request leaves the previously stored folder JSON in place.
					PrefUtils.putRecipeBoxFolderJson(act,data);
					
			} catch (IOException e) {
				e.printStackTrace();
			} 
			// data is a field that stays null if the request failed, and that null is what the
			// callback receives.
			return data;
		}
		
		@Override
		protected void onPostExecute(String folders) {
			super.onPostExecute(folders);
			if (weakActivity.get() != null) {
				mFragmentCallback.onTaskDone(folders);
				
			}
		
		}

		
	}
