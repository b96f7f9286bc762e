/*
 * Stand-in for com.google.android.gms.common.api.PendingResult, written for this project from its callers:
 * a result that is already there, handed to the callback as soon as one is set.
 */
package com.google.android.gms.common.api;

public class PendingResult<R> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<R> callback) {
        callback.onResult(result);
    }
}
