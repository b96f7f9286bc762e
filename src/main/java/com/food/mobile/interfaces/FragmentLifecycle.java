package com.food.mobile.interfaces;

/**
 * <p>
 * The FragmentLifecycle used to decide the dynamic resume and pause option
 *
 */
public interface FragmentLifecycle {
    /**
     * These are separate from Fragment's own onPause and onResume, so they run only when something
     * calls them.
     */
    void onPauseFragment();

    void onResumeFragment();
}
