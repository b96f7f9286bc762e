/*
 * Shared part of the DatePickerDialog and YearPickerDialog stand-ins, written for this project from their
 * callers: an android.app.DialogFragment showing a picker over setYearRange's years, whose OK hands the
 * pick on, Clear calls the listener's onClear(), and Cancel just closes.
 */
package com.wdullaer.materialdatetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;

abstract class PickerDialog extends DialogFragment {
    int year;
    int monthOfYear;
    int dayOfMonth;
    int minYear = 1900;
    int maxYear = 2100;

    public void setYearRange(int startYear, int endYear) {
        minYear = startYear;
        maxYear = endYear;
    }

    /** The picker view, showing the given date within the year range. */
    abstract View createPicker();

    /** OK was tapped: hands the picked date to the listener. */
    abstract void picked();

    /** Clear was tapped. */
    abstract void cleared();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View picker = createPicker();
        DialogInterface.OnClickListener onButton = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    picker.clearFocus();
                    picked();
                } else {
                    cleared();
                }
            }
        };
        return new AlertDialog.Builder(getActivity())
                .setView(picker)
                .setPositiveButton(android.R.string.ok, onButton)
                .setNeutralButton("Clear", onButton)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
