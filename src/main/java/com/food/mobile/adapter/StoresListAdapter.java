/*
 * Binds a list of stores to a pinned-section list. Entries of type "1" are drawn as store rows
 * with an add/remove toggle, and every other entry is drawn as a pinned section header. The
 * constructor copies each store's status into myListMap, which getView reads to set each toggle. A
 * toggle click logs analytics and event-tracker entries. When Wi-Fi or mobile data is present, it
 * then runs an AsyncTask that posts an add or sends an HTTP DELETE, refetches the on-sale
 * categories and shopping list into PrefUtils, and on success saves the returned user details and
 * updates Singleton and the adapter's state before calling notifyDataSetChanged.
 */
package com.food.mobile.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.adobe.mobile.Analytics;
import com.food.mobile.OmnitureAnalytics;
import com.food.mobile.R;
import com.food.mobile.application.Singleton;
import com.food.mobile.constants.Constants;
import com.food.mobile.databases.EventTrackerDB;
import com.food.mobile.events.EventsData;
import com.food.mobile.events.TimerTrackEvents;
import com.food.mobile.model.OmnitureModel;
import com.food.mobile.model.Request;
import com.food.mobile.model.Stores;
import com.food.mobile.network.GenerateUrl;
import com.food.mobile.network.GenericHttpClient;
import com.food.mobile.network.NetworkUtilities;
import com.food.mobile.parser.JsonParser;
import com.food.mobile.utils.PrefUtils;
import com.food.mobile.utils.Utilities;
import com.hb.views.PinnedSectionListView;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * This Custom Adapter receives data from {@link Stores } and displays them into
 * a list using the stores_list layout
 * 
 * 
 */

public class StoresListAdapter extends BaseAdapter implements
		PinnedSectionListView.PinnedSectionListAdapter {

	/**
	 * Static, so it is shared by all instances, and every constructor call reassigns it from
	 * EventTrackerDB.getInstance; the toggle listener logs add and remove clicks through it.
	 */
	static public EventTrackerDB eventTrackerDB;

	private Context context = null;

	private ArrayList<Stores> stores = null;
	/**
	 * Holds the latest add task; it is set back to null once the task's result has been handled.
	 */
	private AsyncTask<Void, Void, String> addStoreTask;
	/**
	 * View types returned by getItemViewType: FIRST is a pinned header row and SECOND is a store
	 * row with a toggle.
	 */
	public static final int FIRST = 0;
	public static final int SECOND = 1;
	private LayoutInflater mInflater;
	/**
	 * One dialog field serves both tasks: each onPreExecute replaces it with a new dialog, and
	 * onPostExecute dismisses whichever dialog it refers to at that moment.
	 */
	ProgressDialog pd;

	/**
	 * added from constructor is used for omniture tracking
	 */

	private String addedFrom;

	/**
	 * Keeps the caller's list by reference and sizes switchState to it, so the list must not be
	 * null; an empty list gives a zero-length switchState and an empty map.
	 */
	public StoresListAdapter(Activity activity, ArrayList<Stores> items,
			String addedFrom) {

		this.context = activity;
		this.stores = items;
		this.addedFrom = addedFrom;
		switchState = new boolean[items.size()];

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		myListMap.clear();

		eventTrackerDB = EventTrackerDB.getInstance(context);
		for (int i = 0; i < stores.size(); i++) {

			// Keys are list positions, not store IDs, so the map stays right only while the list
			// keeps the order it had here.
			myListMap.put(i, items.get(i).isStatus());

		}

	}

	/**
	 * Checked state of each row by position; getView reads it to set the toggle, and only a
	 * successful task writes true or false into it.
	 */
	public final HashMap<Integer, Boolean> myListMap = new HashMap<Integer, Boolean>();

	/**
	 * One entry per list position; the constructor sizes it to the list.
	 */
	boolean[] switchState;

	/**
	 * Only header rows (FIRST) stay pinned at the top of the list while scrolling.
	 */
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		return viewType == FIRST;
	}

	public int getCount() {
		return stores.size();
	}

	public Object getItem(int position) {
		return stores.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only the type string "1" gives a store row (SECOND); any other value, such as "0", gives a
	 * header row.
	 */
	@Override
	public int getItemViewType(int position) {

		return stores.get(position).getType().equals("1") ? SECOND : FIRST;

	}

	/**
	 * Must match the two constants FIRST and SECOND, so the list keeps a separate pool of recycled
	 * views for each type.
	 */
	@Override
	public int getViewTypeCount() {

		return 2;
	}

	/**
	 * Stored in the tag of a store row's view, so a recycled row skips its findViewById lookups.
	 */
	private class ViewHolder {
		public int position;

		public Button storeImage;
		public TextView storeName;
		public TextView storeLocation, distance;
		public ToggleButton toggleButton;

	}

	private AsyncTask<Void, Void, String> deleteStoreTask;

	/**
	 * Header rows build a fresh view on each call, while store rows reuse convertView through the
	 * ViewHolder in its tag; store rows then get color, letter, distance, name, location, toggle
	 * state and a new click listener.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		int type = getItemViewType(position);

		// Header rows ignore convertView and inflate a new layout on every call; only the label
		// text is bound.
		if (type == FIRST) {

			convertView = mInflater.inflate(R.layout.onstores_header, parent,
					false);

			TextView tv = (TextView) convertView.findViewById(R.id.textView1);

			tv.setText(stores.get(position).getStoresLabel());

		}

		if (type == SECOND) {

			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.stores_list, parent,
						false);
				holder = new ViewHolder();
				holder.storeImage = (Button) convertView
						.findViewById(R.id.storeImage);
				holder.storeName = (TextView) convertView
						.findViewById(R.id.storeName);
				holder.storeLocation = (TextView) convertView
						.findViewById(R.id.storeLocation);
				holder.toggleButton = (ToggleButton) convertView
						.findViewById(R.id.tgl_status);
				holder.distance = (TextView) convertView
						.findViewById(R.id.distance);

				convertView.setTag(holder);
			} else {

				holder = (ViewHolder) convertView.getTag();

			}
			// mutate() gives this button its own copy of the background, so setting the color does
			// not tint the drawable that other rows share; getStoreColor must return a string that
			// Color.parseColor accepts, such as "#FF0000".
			GradientDrawable sd = (GradientDrawable) holder.storeImage
					.getBackground().mutate();
			sd.setColor(Color.parseColor(stores.get(position).getStoreColor()));
			sd.invalidateSelf();

			holder.storeImage.setText(stores.get(position).getStoreLetter());
			// The distance is joined to the text with no space, so the row reads, for example,
			// "...miles away" directly after the number.
			holder.distance.setText(String.valueOf(stores.get(position)
					.getDistance()) + "miles away");

			holder.toggleButton.setChecked(myListMap.get(position));

			// Each bind replaces the toggle's previous listener, so a recycled toggle acts only
			// for the position it was bound to last.
			holder.toggleButton.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					int togglePosition = (Integer) v.getTag();

					// isChecked already reflects this click, so checked means the user is adding
					// the store and unchecked means removing it.
					if (((ToggleButton) v).isChecked()) {
						// check whether they came from search or store
						// explorer for omniture tracking

						if (addedFrom.equals("NearBystoresList")) {
							Analytics
									.trackState(
											"Added a Store From Nearby Store List",
											OmnitureAnalytics
													.AppEvents(new OmnitureModel.Builder(
															"Sales",
															"AddStore",
															"NearbyStoreList",
															addedFrom)
															.build()));
						} else {

							// Every source other than NearBystoresList counts as a search; for
							// example, addedFrom "Zipcode" is tracked as state "Added Store via
							// Zipcode Search" under ZipcodeStoreList.
							Analytics
									.trackState(
											"Added Store via " + addedFrom
													+ " Search",
											OmnitureAnalytics
													.AppEvents(new OmnitureModel.Builder(
															"Sales",
															"AddStore",
															"ZipcodeStoreList",
															addedFrom)
															.build()));
						}

						// The event log and timer tracking run before the connectivity check, so
						// they are recorded even when no request is sent.
						eventTrackerDB
								.log("clicked:store-selection:add-store",
										EventsData
												.getStoreidJsonObject(stores
														.get(position)));

						TimerTrackEvents.trackEvents(context);

						// With neither Wi-Fi nor mobile data, no task runs: the toggle keeps the
						// state the click gave it, while myListMap still holds the old value until
						// the next bind.
						if (Utilities.isWifiPresent(context)
								|| Utilities.isMobileConnectionPresent(context)) {
							// creating our task
							addStoreTask = new AsyncTask<Void, Void, String>() {
								@Override
								protected void onPreExecute() {

									// display a progress dialog
									pd = new ProgressDialog(context);
									pd.setMessage("Adding Store");
									pd.show();

								}

								@Override
								protected String doInBackground(Void... arg0) {

									String data = null;

									try

									{
										System.out
												.println("do inbackground....................................................................");

										// Built fresh on each click from the store at the position
										// this row was bound with.
										Request request = new Request();
										request.setUrl(Constants.ADD_STORE);

										request.setStoreId(stores.get(position)
												.getStoreID());
										request.setId("404");
										request.setContext(context);

										// The add response is kept as the user details. If this
										// call or either download below throws, data becomes null
										// and onPostExecute leaves the details and the row as they
										// were.
										data = GenericHttpClient
												.PostMethod(request);

										// getting on sale products
										String onsale = null;
										// Fetched only after the add has been posted, so these
										// downloads are requested with the new store already sent
										// to the server.
										onsale = Utilities
												.downloadUrl(NetworkUtilities
														.onSalesUrl(context));
										System.out
												.println("data once stored is added "
														+ onsale);
										PrefUtils.putCategories(context,
												onsale);

										// getting shopping list

										String shoppinglist = Utilities
												.downloadUrl(NetworkUtilities
														.shoppingListUrl(context));
										PrefUtils.putShoppingList(context,
												shoppinglist);

									} catch (Exception e) {
										e.printStackTrace();
										data = null;
									}

									return data;

								}

								@Override
								protected void onPostExecute(String result) {

									// Runs on the UI thread. A null result (a failed add)
									// changes nothing, and the row shows its old state again.
									// Otherwise the store is marked as added in Singleton,
									// switchState and myListMap.
									addStoreTask = null;
									pd.dismiss();
									if (result == null) {
										notifyDataSetChanged();
										return;
									}

									PrefUtils.putUserDetails(context, result);

									// Records the store ID in Singleton; the delete task's remove
									// call undoes this.
									Singleton.getInstance().set(
											stores.get(position).getStoreID());

									switchState[position] = true;
									myListMap.put(position, true);
									// Rebinding shows the new state on the row now showing
									// this store, if any.
									notifyDataSetChanged();

								}

							};
							addStoreTask.execute(null, null, null);
						}

					} else {

						eventTrackerDB.log("clicked:store-selection:remove-store",
								EventsData.getStoreidJsonObject(stores.get(position)));

						TimerTrackEvents.trackEvents(context);

						if (Utilities.isWifiPresent(context)
								|| Utilities.isMobileConnectionPresent(context)) {

							// The fields data and response carry the on-sale download and the
							// DELETE response body from the try block to the return value.
							deleteStoreTask = new AsyncTask<Void, Void, String>() {

								String data;
								String response;

								@Override
								protected void onPreExecute() {

									// display a progress dialog
									pd = new ProgressDialog(context);
									pd.setMessage("Removing Store");
									pd.show();

								}

								@Override
								protected String doInBackground(Void... params) {

									try {
										HttpClient httpClient = new DefaultHttpClient();
										String storeListId;

										// The DELETE targets the store-list entry ID that is
										// looked up, for this store, in the cached user details;
										// the add task's onPostExecute saves those details.
										storeListId = JsonParser.getStoreListId(
												PrefUtils.getUserDetails(context),
												stores.get(position).getStoreID());
										System.out
												.println("Delete Store URL............ :"
														+ GenerateUrl
																.getStoresDeleteUrl(
																		context,
																		storeListId));
										HttpDelete httpDelete = new HttpDelete(GenerateUrl
												.getStoresDeleteUrl(context,
														storeListId));
										HttpResponse httpResponse = httpClient
												.execute(httpDelete);

										HttpEntity httpEntity = httpResponse
												.getEntity();
										// getting on sale products
										data = Utilities
												.downloadUrl(NetworkUtilities
														.onSalesUrl(context));

										PrefUtils.putCategories(context,
												data);

										// getting shopping list

										String shoppinglist = Utilities
												.downloadUrl(NetworkUtilities
														.shoppingListUrl(context));
										PrefUtils.putShoppingList(context,
												shoppinglist);

										// The body is read only after both downloads. If any step
										// throws, response stays null, and onPostExecute leaves the
										// details and the row as they were.
										response = EntityUtils
												.toString(httpEntity);
										System.out
												.println("data once stored is added "
														+ data);
									} catch (Exception e) {
										e.printStackTrace();
									}
									// response is still null when any step above threw, so the
									// task then returns null.
									try {
										return response;
									} catch (Exception e) {

										e.printStackTrace();
									}

									return null;
								}

								@Override
								protected void onPostExecute(String data) {

									addStoreTask = null;
									pd.dismiss();
									// As in the add task, a null result leaves myListMap
									// untouched, so the rebind turns the toggle back on.
									if (data == null) {
										notifyDataSetChanged();
										return;
									}
									PrefUtils.putUserDetails(context, data);
									System.out
											.println("User details after delete"
													+ data);

									// Undoes the Singleton.set call made when the store was added.
									Singleton.getInstance().remove(
											stores.get(position).getStoreID());

									// The store is marked as removed.
									myListMap.put(position, false);
									notifyDataSetChanged();
									// getView never reads switchState, so updating it after
									// notifyDataSetChanged does not change the rebind.
									switchState[position] = false;

								}

							};

							deleteStoreTask.execute(null, null, null);

						}
					}

				}
			});

			// Sets the toggle again from the same map entry after the listener is attached.
			if (myListMap.get(position)
					) {

				holder.toggleButton.setChecked(true);

			} else {

				holder.toggleButton.setChecked(false);

			}

			holder.storeName.setText(stores.get(position).getStoreName());
			holder.storeLocation
					.setText(stores.get(position).getStoreLocation());

			// Stores the bound position on the toggle so the click listener can read it back with
			// getTag; it must be set on every bind because the view may be recycled for another
			// position.
			holder.toggleButton.setTag(position);

		}

		return convertView;
	}

}
