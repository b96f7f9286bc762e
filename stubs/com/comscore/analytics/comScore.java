/*
 * Stand-in for com.comscore.analytics.comScore (comScore's old static analytics API), written for this
 * project from its callers. A plain stand-in, not a rebuilt analytics service: each method the code calls
 * is a static no-op (App calls them through a field nobody assigns, which static methods allow).
 */
package com.comscore.analytics;

import android.content.Context;

public class comScore {

    public static void setAppContext(Context context) {
    }

    public static void setCustomerC2(String customerC2) {
    }

    public static void setPublisherSecret(String publisherSecret) {
    }

    public static void setAppName(String appName) {
    }

    public static void onEnterForeground() {
    }

    public static void onExitForeground() {
    }

    public static void onUxActive() {
    }

    public static void onUxInactive() {
    }
}
