package com.food.mobile.application;

import java.util.Timer;

/**
 * Holds the shared Timer instance.
 */
public class AppTimer {
    private static Timer instance;
    private Timer appContext;

    private AppTimer() {

    }

    /**
     * @return Timer.
     *         Get the instance of Timer.
     */
    public static Timer get() {
        return getInstance();
    }

    /**
     * @return Timer.
     *         Get the instance of Timer.
     */
    public static Timer getInstance() {
        // The single Timer is created on first use and shared by all callers; get() returns the
        // same one. All tasks scheduled on it run on its one background thread, so a slow task
        // delays the rest.
        if (instance == null) {
            instance = new Timer();
        }

        return instance;
    }

}
