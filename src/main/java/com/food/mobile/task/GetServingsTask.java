/*
 * Runs the servings reload off the main thread: doInBackground downloads the servings URL and
 * parses it into recipe rows, then onPostExecute hands a non-null result to the callback on the
 * main thread.
 */
package com.food.mobile.task;

import android.content.Context;
import android.os.AsyncTask;

import com.food.mobile.interfaces.OnServingsCallback;
import com.food.mobile.model.Recipe;
import com.food.mobile.network.NetworkUtilities;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.utils.Utilities;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONException;

/**
 * Loads the recipe again for the given number of servings and hands its rows to the
 * OnServingsCallback. On failure the callback is not called, so the current list stays.
 */
public class GetServingsTask extends AsyncTask<Void, Void, ArrayList<Recipe>> {

	private Context act;
	private OnServingsCallback mServingsCallback;
	private String servings;
	private String recipeId;

	public GetServingsTask(Context ctx, OnServingsCallback servingsCallback, String servings, String recipeId) {
		this.act = ctx;
		this.mServingsCallback = servingsCallback;
		this.servings = servings;
		this.recipeId = recipeId;
	}

	@Override
	protected ArrayList<Recipe> doInBackground(Void... params) {
		// Left null so that any download or parse failure falls through to a null result.
		ArrayList<Recipe> recipeList = null;
		try {
			// The download must succeed before parsing; an IOException here skips the parse
			// entirely.
			String data = Utilities.downloadUrl(NetworkUtilities.getServingsUrl(act, recipeId, servings));
			recipeList = JsonParser.getRecipeIdDetails(data, act);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return recipeList;
	}

	@Override
	protected void onPostExecute(ArrayList<Recipe> recipeList) {
		super.onPostExecute(recipeList);
		// An empty but non-null list is still passed to the callback.
		if (recipeList != null) {
			mServingsCallback.onServerResponse(recipeList);
		}
	}
}
