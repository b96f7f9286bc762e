package com.food.mobile.interfaces;

/**
 * Fragment Callback interface
 */
public interface FragmentCallback {
    /**
     * @param response the reply the task received
     */
    void onTaskDone(String response);
}
