/*
 * Builds prefixed log tags from strings or class simple names and passes debug and warning
 * messages straight to android.util.Log.
 */
package com.food.mobile.utils;

import android.util.Log;

/**
 * Log helpers. Tags carry a common prefix and are cut to fit the 23 characters that
 * Log.isLoggable accepts.
 */
public class LogUtils {
    private static final String LOG_PREFIX = "food_";
    private static final int LOG_PREFIX_LENGTH = LOG_PREFIX.length();
    private static final int MAX_LOG_TAG_LENGTH = 23;

    public static String makeLogTag(String str) {
        // Names over 18 characters are cut to 17, so a 21-character class name gives a
        // 22-character tag; an 18-character name is kept, giving exactly 23.
        if (str.length() > MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH) {
            return LOG_PREFIX + str.substring(0, MAX_LOG_TAG_LENGTH - LOG_PREFIX_LENGTH - 1);
        }

        return LOG_PREFIX + str;
    }

    public static String makeLogTag(Class<?> cls) {
        return makeLogTag(cls.getSimpleName());
    }

    public static void LOGD(final String tag, String message) {
        Log.d(tag, message);
    }

    public static void LOGW(final String tag, String message) {
        Log.w(tag, message);
    }
}
