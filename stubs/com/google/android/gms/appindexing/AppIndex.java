/*
 * Stand-in for com.google.android.gms.appindexing.AppIndex, written for this project from its callers:
 * a plain stand-in (no Google app indexing) holding the API a client is built with and its entry point.
 */
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.Api;

public final class AppIndex {
    public static final Api APP_INDEX_API = new Api();
    public static final AppIndexApi AppIndexApi = new AppIndexApi();

    private AppIndex() {
    }
}
