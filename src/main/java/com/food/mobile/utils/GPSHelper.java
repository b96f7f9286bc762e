package com.food.mobile.utils;

import android.content.Context;

/**
 * Made by the stores screen, which reads nothing from it; the location itself is read by
 * AppLocationService.
 */
public class GPSHelper {

    public GPSHelper(Context context) {
    }
}
