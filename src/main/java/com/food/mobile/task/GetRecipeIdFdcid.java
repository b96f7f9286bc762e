/*
 * Fetches recipe details for one identifier, given as the first execute argument, off the main
 * thread and passes them to a callback. doInBackground downloads a URL built from that id, the
 * stored user id, token and tracking fields into the data field, while the list it returns comes
 * from JsonParser.getRecipeDetailsFromFDCID called with the context and the same id. onPostExecute
 * delivers the list only while the activity is still reachable.
 */
package com.food.mobile.task;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.food.mobile.constants.Constants;
import com.food.mobile.interfaces.FdcidCallback;
import com.food.mobile.model.Folders;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.utils.PrefUtils;
import com.food.mobile.utils.Utilities;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.util.ArrayList;

import org.json.JSONException;

public class GetRecipeIdFdcid extends AsyncTask<String, Void, ArrayList<String>>{
		HttpURLConnection urlConnection;
		String data;
		JsonParser parser = new JsonParser();
		ArrayList<Folders> folders = new ArrayList<Folders>();
		private Context act;
		WeakReference<FragmentActivity> weakActivity;
		private String method;
		private FdcidCallback mFragmentCallback;
		
		public GetRecipeIdFdcid(FragmentActivity ctx,FdcidCallback fragmentCallback) {
			act = ctx;
			weakActivity = new WeakReference<FragmentActivity>(ctx);
			mFragmentCallback = fragmentCallback;
		}
		
		@Override
		protected ArrayList<String> doInBackground(String... params) {
			// params[0] must be supplied; calling execute with no arguments throws
			// ArrayIndexOutOfBoundsException here, which the catches below do not handle.
			String URL=" https://www.mealplanner.example/mobile/fdc/recipes/"+ params[0]
					   +"?user_id="+PrefUtils.getUserId(act)+"&token="
					   +PrefUtils.getUserToken(act)
					  +"&tracking[fid]="+PrefUtils.getUUID(act) +"&tracking[version]=4.2.0&tracking[osname]=android"
					   +"&tracking[platform_version]="+Constants.PLATFORM+"&tracking[brand]=fdc&_sl=1&_ssp=1";
			// Stays null when the download or parsing throws IOException or JSONException, so the
			// callback can receive null.
			ArrayList<String> recipeDetails = null;
			try {
				data = Utilities.downloadUrl(URL);
				
				recipeDetails = JsonParser.getRecipeDetailsFromFDCID(act, params[0]);
				
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			} 
			return recipeDetails;
		}
		
		@Override
		protected void onPostExecute(ArrayList<String> recipeDetails) {
			super.onPostExecute(recipeDetails);
			
			// The callback is skipped once the activity held by the weak reference has been
			// collected.
			if (weakActivity.get() != null) {
				mFragmentCallback.onGetFdcid(recipeDetails);
			}
		}

		
	}
