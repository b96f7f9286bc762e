package com.food.mobile.utils;

import android.content.Context;

/**
 * Holds the context of the stores screen; the location itself is read by AppLocationService.
 */
public class GPSHelper {

    private Context context;

    public GPSHelper(Context context) {
        this.context = context;
    }
}
