package com.food.mobile.utils;

import com.nispok.snackbar.Snackbar;

/**
 * Single entry point for showing snackbars. The snackbar is shown on the activity it was built
 * with (Snackbar.with), through the library's own manager, which replaces any snackbar showing.
 */
public class SnackbarManager {

    private static SnackbarManager instance;

    private SnackbarManager() {
    }

    public static SnackbarManager getInstance() {
        if (instance == null) {
            instance = new SnackbarManager();
        }
        return instance;
    }

    public void show(Snackbar snackbar) {
        com.nispok.snackbar.SnackbarManager.show(snackbar);
    }
}
