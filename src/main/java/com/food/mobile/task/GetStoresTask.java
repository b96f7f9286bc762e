/*
 * Reads the stores the user selected from the saved user details off the main thread and passes
 * the list to a callback. doInBackground hands PrefUtils.getUserDetails to
 * JsonParser.getUserSelectedStores, and onPostExecute forwards that result unchanged.
 */
package com.food.mobile.task;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.food.mobile.interfaces.UserStoresCallback;
import com.food.mobile.model.UserStores;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.utils.PrefUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class GetStoresTask extends AsyncTask<Void, Void, ArrayList<UserStores>>{
		
		String data;
		JsonParser parser = new JsonParser();
		ArrayList<UserStores> userStoresList;
		private Context mContext;
		WeakReference<FragmentActivity> weakActivity;
		private String method;
		private UserStoresCallback mFragmentCallback;
		
		public GetStoresTask(FragmentActivity ctx,UserStoresCallback fragmentCallback) {
			mContext = ctx;
			weakActivity = new WeakReference<FragmentActivity>(ctx);
			mFragmentCallback = fragmentCallback;
		}
		
		@Override
		protected ArrayList<UserStores> doInBackground(Void... params) {
			 return JsonParser.getUserSelectedStores(PrefUtils.getUserDetails(mContext));
		}
		
		@Override
		protected void onPostExecute(ArrayList<UserStores> s) {
			super.onPostExecute(s);
			// Unlike the other tasks, weakActivity is not checked here, so the callback runs even
			// after the activity is gone.
			mFragmentCallback.onUserStores(s);
		}
		
	}
