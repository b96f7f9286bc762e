/*
 * Stand-in for com.wdullaer.materialdatetimepicker.date.DatePickerDialog (with the onClear() of the build
 * the code used), written for this project from its callers. An android.app.DialogFragment wrapping
 * Android's DatePicker limited to setYearRange's years: OK hands the picked date (month from 0) to
 * OnDateSetListener.onDateSet, Clear calls onClear(), Cancel just closes.
 */
package com.wdullaer.materialdatetimepicker.date;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerDialog extends DialogFragment {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);

        void onClear();
    }

    private OnDateSetListener listener;
    private int year;
    private int monthOfYear;
    private int dayOfMonth;
    private int minYear = 1900;
    private int maxYear = 2100;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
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
        final DatePicker picker = new DatePicker(getActivity());
        Calendar bound = Calendar.getInstance();
        bound.clear();
        bound.set(minYear, Calendar.JANUARY, 1);
        picker.setMinDate(bound.getTimeInMillis());
        bound.set(maxYear, Calendar.DECEMBER, 31);
        picker.setMaxDate(bound.getTimeInMillis());
        picker.updateDate(year, monthOfYear, dayOfMonth);
        return new AlertDialog.Builder(getActivity())
                .setView(picker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        picker.clearFocus();
                        if (listener != null) {
                            listener.onDateSet(DatePickerDialog.this, picker.getYear(), picker.getMonth(),
                                    picker.getDayOfMonth());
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
