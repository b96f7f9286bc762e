package com.food.mobile.network;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

import com.food.mobile.task.ApiTask;
import com.food.mobile.utils.PrefUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A helper to log events to the server. Events get stored in a local database
 * and then sent out to the server.
 */
public class EventTracker extends SQLiteOpenHelper {

	/**
	 * The rows in this table are the upload queue. A row is removed only after the server accepts
	 * the batch that held it.
	 */
	private static final String TAG = "EventTracker";

	/** The database that will contain event cache */
	private static final String DATABASE_NAME = "events.db";
	/** The database table for caching events to be sent to server */
	private static final String DATABASE_TABLE = "events";

	/** The delay (ms) to wait before syncing with the server */
	protected static final int SYNC_DELAY = 2000;

	/** The timer for waiting before uploading events to server */
	private Timer timer = null;

	private Context context = null;

	/** TODO: stop hardcoding this dynamically determine */
	private static final String APP_VERSION = "4.2.0";

	/** TODO: stop hardcoding this dynamically determine */
	private static final String FID = "shad-testing-android";
	private static final String PLATFORM_VERSION = Build.VERSION.RELEASE;

	/**
	 * Create an event tracker
	 * 
	 * @param context
	 *            The context for the tracker
	 */
	public EventTracker(Context context) {
		// Schema version 1. Raising this number makes SQLiteOpenHelper call onUpgrade, which
		// changes nothing here.
		super(context, DATABASE_NAME, null, 1);
		this.context = context;
	}

	/**
	 * Called on first use of this database
	 * 
	 * @param db
	 *            The database which is being created
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE IF NOT EXISTS " + DATABASE_TABLE + " ("
				+ "uuid STRING PRIMARY KEY, created_at TIMESTAMP, action STRING, category STRING, object STRING, data STRING" + ")");
	}

	/**
	 * Called when the database needs upgraded
	 * 
	 * @param db
	 *            The database being updated
	 * @param oldVersion
	 *            The old version
	 * @param newVersion
	 *            The new version
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// It is at version 1: no need to upgrade
	}

	/**
	 * Log an event with the actor set to system
	 * 
	 * @param what
	 *            What you are logging
	 * @param data
	 *            The details of what you are logging
	 */
	public void logSystem(String what, JSONObject data) {
		try {
			// This writes into the caller's JSONObject, so the caller sees the added "actor" key.
			// A null data throws NullPointerException, and the event is not stored.
			data.put("actor", "system");
			log(what, data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Log an event
	 * 
	 * @param what
	 *            What you are logging
	 * @param data
	 *            The details of what you are logging
	 */
	public void log(String what, JSONObject data) {
		Log.i(TAG, "logEvent");
		String uuid = PrefUtils.getUUID(context);

		try {
			// These puts also change the caller's object and replace any keys the caller already
			// set with the same names.
			data.put("version", APP_VERSION);
			data.put("osname", "android");
			data.put("platform_version", PLATFORM_VERSION);
			data.put("fid", PrefUtils.getUUID(context));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		System.out.println("UUID inside the lof" + uuid);
		// The insert comes before sync() so that the upload which sync() schedules already
		// contains this event.
		insertEvent(UUID.randomUUID().toString(), what, data);
		// Each call restarts the delay, so a burst of log() calls leads to one upload SYNC_DELAY
		// (2000 ms) after the last call.
		sync();
	}

	/**
	 * Gets the number of events waiting to be logged to the server
	 * 
	 * @return The number of events which have not been logged
	 */
	public synchronized int cachedEventCount() {
		SQLiteDatabase db = getReadableDatabase();
		Cursor results = db.rawQuery("select count(*) from " + DATABASE_TABLE, new String[] {});
		results.moveToFirst();
		// count(*) always returns exactly one row, so moveToFirst cannot fail here.
		int count = results.getInt(0);
		results.close();
		db.close();
		return count;
	}

	/**
	 * Clears all events from the cache.
	 */
	public synchronized void clearEventCache() {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("delete from " + DATABASE_TABLE, new String[] {});
		db.close();
	}

	/**
	 * Add an event to the local cache
	 * 
	 * @param uuid
	 *            The event's UUID
	 * @param what
	 *            The action associated with the event
	 * @param data
	 *            The data string that accompanied the event
	 */
	protected synchronized void insertEvent(String uuid, String what, JSONObject data) {
		System.out.println("PrefUtils.getUUID " + uuid);
		// The action string must hold at least three colon-separated parts. For example,
		// "tap:recipe:card" gives action "tap", category "recipe" and object "card". Fewer parts
		// throw ArrayIndexOutOfBoundsException, and any parts after the third are dropped.
		String[] parts = what.split(":");
		// The first value fills the uuid column, which is the primary key, so each event needs
		// its own.
		Object args[] = { uuid, parts[0], parts[1], parts[2],
				data.toString() };
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("insert into " + DATABASE_TABLE
				+ " (uuid, created_at, action, category, object, data) values "
				+ "(?, datetime('now'), ?,?,?,?)", args);
		db.close();
	}

	/**
	 * Detect whether we currently have an active internet connection.
	 * 
	 * @return true if there is an internet connection; false otherwise
	 */
	private boolean isNetworkAvailable() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return (ni != null && ni.isConnected());
	}

	/**
	 * Send any cached events to the server.
	 */
	protected synchronized void sendEventsToServer() {

		Log.i(TAG, "SEND EVENTS TO SERVER");

		// When offline, the rows stay cached until a later log() schedules another sync.
		if (!isNetworkAvailable()) {
			Log.i(TAG, "Offline, do not sync");
			return;
		}

		// The ids are collected while the rows are read, so only rows that went into this batch
		// are deleted later. Rows inserted during the request wait for the next sync.
		final ArrayList<String> uuids = new ArrayList<String>();

		SQLiteDatabase db = getReadableDatabase();
		Cursor results = db.rawQuery("select uuid, created_at, action, category, object, data from "
				+ DATABASE_TABLE, new String[] {});

		JSONArray events = new JSONArray();

		// An empty table leaves the cursor past the end, so the loop is skipped and nothing is
		// sent.
		results.moveToFirst();
		while (!results.isAfterLast()) {

			/*
			 * Get the event's UUID so we can delete it once it is logged to the
			 * server.
			 */
			uuids.add(results.getString(results.getColumnIndex("uuid")));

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
				// "data" is sent as a string that holds JSON, not as a nested object.
				event.put("data", results.getString(results.getColumnIndex("data")));

			} catch (JSONException e) {
				e.printStackTrace();
			}
			events.put(event);
			Log.i(TAG, "PREP " + action + ":" + category + ":" + object);
			results.moveToNext();
		}

		results.close();
		db.close();

		if (events.length() > 0) {

			Log.i(TAG, "send events to server!");
			String json = events.toString();

			HashMap<String, String> params = new HashMap<String, String>(1);
			params.put("events", json);

			new ApiTask("POST", "/event_logs.json", params,
					new ApiTask.Callbacks() {
						@Override
						public void onSuccess(ApiTask.Result result) {
							Log.i(TAG, "success: " + result.text);
							// This runs only on success. After onError the rows stay cached and
							// are sent again on the next sync.
							deleteEvents(uuids);
						}

						@Override
						public void onError(ApiTask.Result result) {
							Log.i(TAG, "error");
						}
					}).execute();

		}
	}

	/**
	 * Removes events from the cache so we don't try to upload the twice.
	 * 
	 * @param uuids
	 *            The list of event UUIDs to remove
	 */
	protected synchronized void deleteEvents(ArrayList<String> uuids) {
		Log.i(TAG, "Delete Events: " + uuids.toString());

		SQLiteDatabase db = getWritableDatabase();
		for (int i = 0; i < uuids.size(); i++) {
			String args[] = { uuids.get(i) };
			db.execSQL("delete from " + DATABASE_TABLE + " where uuid = ?", args);
		}
		db.close();

		Log.i(TAG, "Deleted!");
	}

	/**
	 * Queue up a sync.
	 */
	protected void sync() {
		Log.i(TAG, "SYNC");

		/* Cancel pending timer if there is one */
		if (timer != null) {
			Log.i(TAG, "Cancelling Timer");
			timer.cancel();
			timer.purge();
			timer = null;
		} else {
			Log.i(TAG, "NOT Cancelling Timer");
		}

		/* Set up a timer in the future */
		Log.i(TAG, "Creating Timer");
		// A cancelled Timer cannot schedule again, so a new one is made. Together with the cancel
		// above, this keeps at most one upload pending.
		timer = new Timer();
		timer.schedule(new TimerTask() {
			public void run() {
				Log.i(TAG, "TimerTask run");
				// This runs on the Timer's own background thread, not on the thread that called
				// log().
				sendEventsToServer();
			}
		}, SYNC_DELAY);
	}
}
