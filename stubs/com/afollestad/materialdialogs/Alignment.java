/*
 * Stand-in for material-dialogs' Alignment, written for this project from its callers:
 * the gravity of a dialog's title (MaterialDialogBackground.Builder.titleAlignment).
 */
package com.afollestad.materialdialogs;

import android.view.Gravity;

public enum Alignment {
    LEFT(Gravity.START | Gravity.CENTER_VERTICAL);

    final int gravity;

    Alignment(int gravity) {
        this.gravity = gravity;
    }
}
