/*
 * Stand-in for com.google.android.gms.common.api.Status, written for this project from its callers:
 * the outcome of a Google services call (a plain stand-in; its calls succeed).
 */
package com.google.android.gms.common.api;

public final class Status {
    private final boolean success;

    public Status(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
