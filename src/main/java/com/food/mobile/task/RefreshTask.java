/*
 * Refreshes the cached top picks and shopping list in preferences when a mobile or Wi-Fi
 * connection is present. It takes no arguments, returns null and notifies no one, so callers only
 * see the effect through PrefUtils.
 */
package com.food.mobile.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.food.mobile.network.NetworkUtilities;
import com.food.mobile.utils.PrefUtils;
import com.food.mobile.utils.Utilities;

public class RefreshTask extends AsyncTask {

	Context context;
	String topPicksData;
	String mealPlanData;
	public RefreshTask(Context context) {
        this.context=context;
	}
	@Override
	protected Object doInBackground(Object[] params) {
		// Without a connection no download is tried and the stored values are left as they are.
		if (Utilities.isMobileConnectionPresent(context) || Utilities.isWifiPresent(context)) {
			try {
				topPicksData = Utilities.downloadUrl(NetworkUtilities
						.onTopPicksUrl(context));

				// A null download does not overwrite the stored top picks.
				if (topPicksData != null) {
					PrefUtils.putTopPicks(context, topPicksData);
				}
				// The shopping list is fetched even if the top picks came back null, but an
				// exception in the first download skips this one.
				mealPlanData = Utilities
						.downloadUrl(NetworkUtilities.shoppingListUrl(context));
				if (mealPlanData != null) {
					PrefUtils.putShoppingList(context, mealPlanData);
				}
				Log.i("RefreshTask ", "Data has added successfully");

			} catch (Exception e) {
				// Any failure is only logged at info level; the task still finishes normally.
				Log.i("RefreshTask", "Exception occured");
			}
		} else {
			Log.i("RefreshTask", "Data has aleady updated");
		}
		return null;
	}

}
