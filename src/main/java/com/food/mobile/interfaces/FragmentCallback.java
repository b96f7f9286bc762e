package com.food.mobile.interfaces;

/**
 * Fragment Callback interface
 */
public interface FragmentCallback {
    /**
     * @param contentTitle content title
     */
    void onTaskDone(String contentTitle);
}
