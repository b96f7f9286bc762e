package com.food.mobile.events;

import android.content.Context;

import java.util.Timer;

public class TimerTrackEvents {

	static MyTimerTask timerTask;

	static Timer timer;

	/**
	 * Each call cancels any earlier timer, so only the latest call's task runs, once, 2000 ms
	 * later.
	 */
	public static void trackEvents(Context context) {

		if (timer != null) {
			System.out.println("Timer is already running");
			timer.cancel();
		}
		// initialise the scheduler thread
		System.out.println("Timer has started running");
		timer = new Timer();

		timerTask = new MyTimerTask(context);

		timer.schedule(timerTask, 2000); // delay in milliseconds before the task runs
	}
}
