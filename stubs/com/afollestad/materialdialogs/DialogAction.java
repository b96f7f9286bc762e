/*
 * Stand-in for material-dialogs' DialogAction, written for this project from its callers:
 * names a dialog button for MaterialDialog.getActionButton.
 */
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEGATIVE
}
