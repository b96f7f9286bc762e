/*
 * Stand-in for com.google.android.gms.common.api.Api, written for this project from its callers: a plain
 * stand-in (no Google Play services) for a service a GoogleApiClient is built with.
 */
package com.google.android.gms.common.api;

public final class Api {
}
