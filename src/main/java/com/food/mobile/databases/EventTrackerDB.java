/*
 * Buffers analytics events in a local SQLite table and hands them out in batches for upload. log
 * adds platform fields to a JSON details object and inserts one row per event, splitting the event
 * name into action, category and object columns. sendEventsToServer reads every cached row into a
 * JSON array together with the matching row ids, and deleteEvents then removes rows by those ids.
 * sync restarts a timer that calls sendEventsToServer after SYNC_DELAY. The Context is kept in a
 * static field that each constructor call overwrites, and is used for the connectivity check and
 * the stored UUID.
 */
package com.food.mobile.databases;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.food.mobile.model.EventsModel;
import com.food.mobile.utils.PrefUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventTrackerDB extends SQLiteOpenHelper {

	private final static String PLATFORM_VERSION = Build.VERSION.RELEASE; // e.g. "2.2" or "3.0"
	private final static String APP_VERSION = "4.0.0";

	private static final String TAG = "EventTracker";

	private static final String DATABASE_TABLE = "events"; // For local storage

	private static final String FID = "shad-testing-android";
	private static final String DATABASE_NAME = "events.db";
	/**
	 * Static, so the most recently constructed instance decides which Context isNetworkAvailable
	 * and log use.
	 */
	private static Context context = null;
	// Fields for each attribute
	protected static final int SYNC_DELAY = 2000;
	private static final String UUID_LABEL = "uuid";
	private static final String CREATED_AT = "created_at";
	private static final String ACTION = "action";
	private static final String CATEGORY = "category";
	private static final String OBJECT = "object";
	private static final String DATA = "data";
	private static final String KEY_ID = "id";

	private static EventTrackerDB sInstance;

	/**
	 * Null until the first sync call; sync replaces it on every call.
	 */
	private Timer timer = null;

	public EventTrackerDB(Context context) {
		super(context, DATABASE_NAME, null, 1);
		EventTrackerDB.context = context;
	}

	// Get the singleton instance of the object
	public static synchronized EventTrackerDB getInstance(Context context) {
		// The synchronized method keeps concurrent first calls from creating two instances. It
		// uses the application context, so the singleton is not tied to an activity.
		if (sInstance == null) {
			sInstance = new EventTrackerDB(context.getApplicationContext());
		}
		return sInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// insertEvent fills created_at with SQLite's datetime('now'), a UTC text value, despite
		// the TIMESTAMP type.
		String CREATE_EVENTS_TABLE = "CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE + 
				"(" + KEY_ID + " INTEGER PRIMARY KEY," + UUID_LABEL	+ " TEXT," + CREATED_AT + " TIMESTAMP," + ACTION + " TEXT," + CATEGORY + " TEXT," + OBJECT + " TEXT," + DATA + " TEXT" + ")";

		db.execSQL(CREATE_EVENTS_TABLE);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void logSystem(String event, JSONObject details) {
		try {
			details.put("actor", "system");
			log(event, details);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Changes the caller's details object in place, so the added fields are visible to the caller
	 * after the call.
	 */
	public void log(String event, JSONObject details) {
		Log.i("EventTracker", "logEvent");
		System.out.println("data that is stroed" + details);

		System.out.println("The data which is inseretd in the event "+details);

		UUID.randomUUID().toString();

		// If a put throws, the remaining fields are skipped, but the event is still inserted
		// below.
		try {
			details.put("version", "4.2.0");
			details.put("osname", "android");
			details.put("platform_version", PLATFORM_VERSION);
			details.put("fid", PrefUtils.getUUID(context));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("The data which is inseretd in the event "+details);
		// The row's uuid is the device UUID from PrefUtils, not a per-event id, so every row from
		// one device carries the same value.
		insertEvent(PrefUtils.getUUID(context), event, details);
	}

	public int cachedEventCount() {
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor results = db.rawQuery("select count(*) from "
				+ DATABASE_TABLE, new String[] {});
		results.moveToFirst();
		// count(*) always yields exactly one row, so this reads the total, which is 0 for an empty
		// table.
		int rowcount = results.getInt(0);
		results.close();
		return rowcount;
	}

	public void clearEventCache() {
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL("delete from " + DATABASE_TABLE, new String[] {});
	}

	// The event name has the form "action:category:object"
	protected void insertEvent(String uuid, String event, JSONObject details) {
		// The name is split on colons. For example, "click:menu:share" gives action click,
		// category menu and object share. Parts after the third are dropped, and fewer than three
		// parts throws ArrayIndexOutOfBoundsException before anything is written.
		String[] area = event.split(":");
		Object[] args = new Object[] { uuid, area[0], area[1],
				area[2], details.toString() };
		System.out.println("uuid in the insert method "+uuid);
		SQLiteDatabase db = this.getWritableDatabase();
		db.execSQL(
				"insert into "
						+ DATABASE_TABLE
						+ " (uuid, created_at, action, category, object, data) values (?, datetime('now'), ?,?,?,?)",
				args);
	}

	/**
	 * Returns false when no network is active or the active one is not connected.
	 */
	private static boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		return networkInfo != null
				&& networkInfo.isConnected();
	}

	/**
	 * Returns null when offline. Otherwise returns a model whose events array and id list hold one
	 * entry per cached row, in the same order.
	 */
	public EventsModel sendEventsToServer() {
		Log.i("EventTracker", "SEND EVENTS TO SERVER");
		ArrayList<String> idList = new ArrayList<String>();

		EventsModel eventsModel = new EventsModel();
		// Only send if we've got connectivity, otherwise just buffer the events
		if (!isNetworkAvailable()) {
			Log.i("EventTracker", "Offline, do not sync");
			eventsModel = null;
		} else {

			SQLiteDatabase db = this.getReadableDatabase();
			Cursor results = db.rawQuery("select id,uuid, created_at, action, category, object, data from " + DATABASE_TABLE, new String[] {});

			JSONArray events = new JSONArray();

			ArrayList<String> uuids = new ArrayList<String>();

			results.moveToFirst();
			// On an empty table moveToFirst leaves the cursor after the last row, so the loop is
			// skipped and both lists stay empty.
			while (!results.isAfterLast()) {
				uuids.add(results.getString(results.getColumnIndex("uuid")));
				idList.add(results.getString(results.getColumnIndex(KEY_ID)));
				String action = results.getString(results.getColumnIndex("action"));
				String category = results.getString(results.getColumnIndex("category"));
				String object = results.getString(results.getColumnIndex("object"));

				JSONObject event = new JSONObject();
				try {
					event.put("uuid", results.getString(results.getColumnIndex("uuid")));
					event.put("created_at", results.getString(results.getColumnIndex("created_at")));
					event.put("action", action);
					event.put("category", category);
					event.put("object", object);
					event.put("data", results.getString(results.getColumnIndex("data")));
				} catch (JSONException e) {

					e.printStackTrace();

				}
				// If a put threw, the partly filled event is still added, so the array stays
				// aligned with idList.
				events.put(event);
				Log.i("EventTracker", "PREP " + action + ":" + category + ":" + object);
				results.moveToNext();
			}
			results.close();

			eventsModel.setEventsArray(events);
			eventsModel.setIds(idList);
		}
		return eventsModel;
	}

	public void deleteEvents(ArrayList<String> ids) {
		Log.i("EventTracker", "Delete Events: " + ids.toString());
		String[] para = new String[1];
		SQLiteDatabase db = this.getWritableDatabase();
		// Runs one DELETE per id; ids with no matching row change nothing.
		for(int i=0;i<ids.size();i++){
				para[0] = ids.get(i);
				db.execSQL("delete from " + DATABASE_TABLE+ " where id = ?", para);
		}
		Log.i("EventTracker", "Deleted!");
	}

	/*
	 * Restarts the timer so the cached events are collected after SYNC_DELAY ms.
	 */
	protected void sync() {
		Log.i("EventTracker", "SYNC");
		// Timer.cancel discards the pending task, so only the newest schedule runs. For example,
		// calls at 0 ms and 1500 ms lead to one send at 3500 ms.
		if (timer != null) {
			Log.i("EventTracker", "Cancelling Timer");
			timer.cancel();
			timer.purge();
			timer = null;
		} else {
			Log.i("EventTracker", "NOT Cancelling Timer");
		}
		Log.i("EventTracker", "Creating Timer");
		timer = new Timer();
		// The task runs on the Timer's own background thread, not on the caller's thread.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				Log.i("EventTracker", "TimerTask run");
				sendEventsToServer();
			}
		}, SYNC_DELAY);
	}

}
