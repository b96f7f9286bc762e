/*
 * Stand-in for com.google.android.gms.appindexing.AppIndexApi, written for this project from its callers.
 * A plain stand-in, not Google's app-indexing service: recording a view of an app page succeeds.
 */
package com.google.android.gms.appindexing;

import android.app.Activity;
import android.net.Uri;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.List;

public final class AppIndexApi {

    AppIndexApi() {
    }

    public PendingResult<Status> view(GoogleApiClient client, Activity activity, Uri appUri, String title,
                                      Uri webUrl, List<?> outLinks) {
        return new PendingResult<Status>(new Status(true));
    }
}
