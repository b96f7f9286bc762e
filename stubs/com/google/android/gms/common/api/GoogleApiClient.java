/*
 * Stand-in for com.google.android.gms.common.api.GoogleApiClient, written for this project from its callers.
 * A plain stand-in, not a rebuilt Google Play services client: it is built with its APIs and connect()
 * has nothing to reach, so calls made through it (AppIndex.AppIndexApi) succeed at once.
 */
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    private GoogleApiClient() {
    }

    public void connect() {
    }

    public static class Builder {

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
