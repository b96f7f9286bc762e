/*
 * Callback that receives a server response as a single raw string.
 */
package com.food.mobile.interfaces;

public interface OnServerCallback {
    void onServerResponse(String data);
}
