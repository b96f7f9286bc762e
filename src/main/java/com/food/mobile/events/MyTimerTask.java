/*
 * Moves work from the Timer's background thread onto the thread whose Looper backs handler, where
 * each run starts a new EventsTrackerTask. The listener clears trackerTask when that task reports
 * completion.
 */
package com.food.mobile.events;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.food.mobile.interfaces.EventsCallback;
import com.food.mobile.task.EventsTrackerTask;

import java.util.TimerTask;

/**
 * MyTimerTask starts an EventsTrackerTask on the handler's thread when the
 * timer fires.
 */
public class MyTimerTask extends TimerTask {
	Context context;
	// A handler object, used for deferring UI operations.
	final Handler handler = new Handler();
	EventsTrackerTask trackerTask;
	EventsCallback listener = new EventsCallback() {
		@Override
		public void onEventCompleted(Object result) {
			System.out.println("on OntaskComplete called");
			trackerTask = null;
		}
	};

	/**
	 * handler binds to the Looper of the thread that constructs this object, so construction has
	 * to happen on a thread that has one.
	 */
	public MyTimerTask(Context mContext) {
		this.context = mContext;
	}

	@Override
	public void run() {
		System.out.println("Check the Timertask called");
		handler.post(new Runnable() {
			@Override
			public void run() {
				try {
					trackerTask = new EventsTrackerTask(context, listener);
					trackerTask.execute();

				} catch (Exception e) {
					Log.d("MyTimerTask", "Exception occured "
							+ e.getLocalizedMessage());
				}
			}
		});

	}

}
