/*
 * Shows a dialog where the user picks folders to file one recipe into. onCreateView inflates the
 * list and confirm button, then onActivityCreated reads "recipeId" and starts RecipeBoxTask, whose
 * callback parses the folder JSON into a FoldersSelection adapter. On confirm the dialog closes
 * and each checked folder gets its own MyAsyncTask. That task runs AddRecipesToFolder off the main
 * thread, which first POSTs to create a recipe card (AddRecipesToRecipeBox) and then POSTs a
 * filing of that card id into the folder. The background work reads the recipeId field set earlier
 * in onActivityCreated.
 */
package com.food.mobile.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.food.mobile.R;
import com.food.mobile.adapter.FoldersSelection;
import com.food.mobile.interfaces.FragmentCallback;
import com.food.mobile.model.Folders;
import com.food.mobile.model.FoldersList;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.task.RecipeBoxTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class RecipesMultiSelectionDialogFragment extends DialogFragment {

	private ListView mainListView;
	private FoldersSelection listAdapter;
	private Button check;
	private FoldersList[] folderLists;

	private AsyncTask<Void, Void, ArrayList<Folders>> mFoldersTask;
	ArrayList<FoldersList> folderListItems;
	ArrayList<Folders> folders = new ArrayList<Folders>();

	/**
	 * Set in onActivityCreated and read later on background threads by AddRecipesToFolder, so it
	 * must be assigned before the confirm button is pressed.
	 */
	String recipeId;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Bundle b = getArguments();
		// Requires an arguments bundle; with no bundle getArguments() returns null and this line
		// throws, and with a bundle lacking "recipeId" the field stays null.
		recipeId = b.getString("recipeId");
		System.out.println("Recipe ID From Recipedetails fragment" + recipeId);

		//Get folders list from Async Task using callbacks
		new RecipeBoxTask(getActivity(), new FragmentCallback() {

			@Override
			public void onTaskDone(String results) {
				// Runs when RecipeBoxTask reports completion. The folders fetched become the list.
				listAdapter = new FoldersSelection(mainListView.getContext(), JsonParser.getRecipesFolders(results, new ArrayList<String>()));
				mainListView.setAdapter(listAdapter);
			}
		}).execute();
        
		// Unless onTaskDone has already run, listAdapter is still null here, so the list has no
		// adapter until the callback installs one.
		mainListView.setAdapter(listAdapter);

	}

	// Create RecipeBox layout
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// This runs before onActivityCreated, so mainListView is set by the time the folder
		// callback uses it.
		View view = inflater.inflate(R.layout.recipebox_multiselection_layout,
				container);
		mainListView = (ListView) view.findViewById(R.id.mainListViewFuck);

		getDialog().setTitle("Add recipes to folders");
		// Touches outside the dialog no longer close it, so the confirm button or back are the
		// ways out.
		getDialog().setCanceledOnTouchOutside(false);

		check = (Button) view.findViewById(R.id.check);
		check.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Dismissing first is fine because the loop reads only the listAdapter field and
				// the tasks it starts do not use the dialog's views.
				dismiss();
				// One background task per checked folder, and each one creates its own recipe
				// card, so checking two folders sends two card-creation POSTs and two filing
				// POSTs.
				for (int i = 0; i < listAdapter.getCount(); i++) {
					Folders folder = listAdapter.getItem(i);
					if (folder.isChecked()) {
						if (folder.isChecked()) {
							System.out.println("Recipe Id......................................."
							+ recipeId);
							new MyAsyncTask()
									.execute(folder.getId());
						}
					}
				}
			}
		});

		return view;
	}

	/**
	 * Blocking POST that creates a recipe card for recipeId and returns the card's "id" from the
	 * JSON reply. It must run off the main thread, as Android rejects network calls on it. On any
	 * request failure inputStream stays null, the reader below throws, result stays "", and
	 * getRecipeCardId("") returns null.
	 */
	public String AddRecipesToRecipeBox(String recipeId) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(
				"https://api.recipes.example/mobile/recipe_cards.json");

		InputStream inputStream = null;
		String result = "";
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("recipe_id",
					recipeId));
			nameValuePairs.add(new BasicNameValuePair("user_id", "<USER_ID>"));
			nameValuePairs
					.add(new BasicNameValuePair("token", "<API_TOKEN>"));
			nameValuePairs.add(new BasicNameValuePair("tracking[fid]",
					"%3CFID%3E"));
			nameValuePairs.add(new BasicNameValuePair("tracking[version]",
					"%3CAPP_VERSION%3E"));
			nameValuePairs.add(new BasicNameValuePair("tracking[osname]",
					"android"));
			nameValuePairs.add(new BasicNameValuePair(
					"tracking[platform_version]", "%3CANDROID_VERSION%3E"));
			nameValuePairs.add(new BasicNameValuePair("tracking[brand]", "fdc"));
			nameValuePairs.add(new BasicNameValuePair("_sl", "1"));
			nameValuePairs.add(new BasicNameValuePair("_ssp", "1"));

			// The form entity URL-encodes every name and value before they are sent.
			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			inputStream = entity.getContent();
		} catch (UnsupportedEncodingException e) {
			Log.e("UnsupportedEncodingException", e.toString());
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			Log.e("ClientProtocolException", e.toString());
			e.printStackTrace();
		} catch (IllegalStateException e) {
			Log.e("IllegalStateException", e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("IOException", e.toString());
			e.printStackTrace();
		}

		try {
			// The reply is decoded as ISO-8859-1, and the 8 is the reader's buffer size in chars.
			BufferedReader bReader = new BufferedReader(
					new InputStreamReader(inputStream, "iso-8859-1"), 8);
			StringBuilder sBuilder = new StringBuilder();

			String line = null;
			while ((line = bReader.readLine()) != null) {
				// Lines are rejoined with "\n", so the text carries a trailing newline, which the
				// JSON parser treats as whitespace.
				sBuilder.append(line + "\n");
			}

			inputStream.close();
			result = sBuilder.toString();

			System.out.println("Result :" + result);
		} catch (Exception e) {
			Log.e("StringBuilding & BufferedReader",
					"Error converting result " + e.toString());
		}

		return getRecipeCardId(result);

	}

	/**
	 * Parses jsonData as a JSON object and returns its top-level "id". Malformed or empty input,
	 * or a missing "id", throws inside the try and ends at the null return.
	 */
	public static String getRecipeCardId(String jsonData) {
		try {

			JSONObject mainObj = new JSONObject(jsonData);
			if (mainObj != null) {

				String id = mainObj.getString("id");
				System.out.println(id);
				return id;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * First creates a recipe card for recipeId through a separate synchronous POST. It then files
	 * that card into the folder folderId. The reply is only printed, and the method
	 * returns null.
	 */
	public String AddRecipesToFolder(String folderId) {
		HttpClient httpclient = new DefaultHttpClient();
		
		System.out.println("Inside Recipe Id......................................."
				+ recipeId);
		System.out.println("Inside Folder Id....................................... "
				+ folderId);

		HttpPost httppost = new HttpPost(
				"https://api.recipes.example/mobile/recipe_card_filings.json");

		InputStream inputStream = null;
		String result = null;
		try {
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			// The card is created here, before the filing request is built, so both POSTs run back
			// to back on the same background thread. A null id from a failed first call is still
			// put in the form.
			nameValuePairs.add(new BasicNameValuePair("recipe_card_id",
					AddRecipesToRecipeBox(recipeId)));
			nameValuePairs.add(new BasicNameValuePair("recipe_box_folder_id",
					folderId));
			nameValuePairs.add(new BasicNameValuePair("user_id", "<USER_ID>"));
			nameValuePairs
					.add(new BasicNameValuePair("token", "<API_TOKEN>"));
			nameValuePairs.add(new BasicNameValuePair("tracking[fid]",
					"%3CFID%3E"));
			nameValuePairs.add(new BasicNameValuePair("tracking[version]",
					"%3CAPP_VERSION%3E"));
			nameValuePairs.add(new BasicNameValuePair("tracking[osname]",
					"android"));
			nameValuePairs.add(new BasicNameValuePair(
					"tracking[platform_version]", "%3CANDROID_VERSION%3E"));
			nameValuePairs.add(new BasicNameValuePair("tracking[brand]", "fdc"));
			nameValuePairs.add(new BasicNameValuePair("_sl", "1"));
			nameValuePairs.add(new BasicNameValuePair("_ssp", "1"));

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity entity = response.getEntity();
			inputStream = entity.getContent();
		} catch (UnsupportedEncodingException e) {
			Log.e("UnsupportedEncodingException", e.toString());
			e.printStackTrace();
		} catch (ClientProtocolException e) {
			Log.e("ClientProtocolException", e.toString());
			e.printStackTrace();
		} catch (IllegalStateException e) {
			Log.e("IllegalStateException", e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			Log.e("IOException", e.toString());
			e.printStackTrace();
		}

		// Same read-and-join as AddRecipesToRecipeBox. The text is only printed, since the method
		// returns null in every case.
		try {
			BufferedReader bReader = new BufferedReader(
					new InputStreamReader(inputStream, "iso-8859-1"), 8);
			StringBuilder sBuilder = new StringBuilder();

			String line = null;
			while ((line = bReader.readLine()) != null) {
				sBuilder.append(line + "\n");
			}

			inputStream.close();
			result = sBuilder.toString();

			System.out.println("Result :" + result);
		} catch (Exception e) {
			Log.e("StringBuilding & BufferedReader",
					"Error converting result " + e.toString());
		}
		return null;

	}

	public Object onRetainNonConfigurationInstance() {
		return folderLists;
	}

	/**
	 * Inner class, so it holds the fragment and reads its recipeId. Each execute() call must pass
	 * one folder id, which doInBackground reads as params[0].
	 */
	public class MyAsyncTask extends AsyncTask<String, Void, Void> {
		@Override
		protected void onPreExecute() {

			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(String... params) {
			AddRecipesToFolder(params[0]);

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

}
