/*
 * Stand-in for com.wdullaer.materialdatetimepicker.date.YearPickerDialog (a year-only picker of the build
 * the code used), written for this project from its callers. An android.app.DialogFragment wrapping
 * Android's NumberPicker over setYearRange's years: OK hands the picked year (with the given month and
 * day) to OnDateSetListener.onDateSet, Clear calls onClear(), Cancel just closes.
 */
package com.wdullaer.materialdatetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.NumberPicker;

public class YearPickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(YearPickerDialog dialog, int year, int monthOfYear, int dayOfMonth);

        void onClear();
    }

    private OnDateSetListener listener;
    private int year;
    private int monthOfYear;
    private int dayOfMonth;
    private int minYear = 1900;
    private int maxYear = 2100;

    public static YearPickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        YearPickerDialog dialog = new YearPickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.monthOfYear = monthOfYear;
        dialog.dayOfMonth = dayOfMonth;
        return dialog;
    }

    public void setYearRange(int startYear, int endYear) {
        minYear = startYear;
        maxYear = endYear;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final NumberPicker picker = new NumberPicker(getActivity());
        picker.setMinValue(minYear);
        picker.setMaxValue(maxYear);
        picker.setWrapSelectorWheel(false);
        picker.setValue(Math.max(minYear, Math.min(maxYear, year)));
        return new AlertDialog.Builder(getActivity())
                .setView(picker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picker.clearFocus();
                        if (listener != null) {
                            listener.onDateSet(YearPickerDialog.this, picker.getValue(), monthOfYear, dayOfMonth);
                        }
                    }
                })
                .setNeutralButton("Clear", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.onClear();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
