/*
 * Stand-in for com.wdullaer.materialdatetimepicker.date.DatePickerDialog (with the onClear() of the build
 * the code used), written for this project from its callers. A PickerDialog around Android's DatePicker
 * limited to setYearRange's years: OK hands the picked date (month from 0) to
 * OnDateSetListener.onDateSet, Clear calls onClear(), Cancel just closes.
 */
package com.wdullaer.materialdatetimepicker.date;

import android.view.View;
import android.widget.DatePicker;

import java.util.Calendar;

public class DatePickerDialog extends PickerDialog {

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);

        void onClear();
    }

    private OnDateSetListener listener;
    private DatePicker picker;

    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.monthOfYear = monthOfYear;
        dialog.dayOfMonth = dayOfMonth;
        return dialog;
    }

    @Override
    View createPicker() {
        picker = new DatePicker(getActivity());
        Calendar bound = Calendar.getInstance();
        bound.clear();
        bound.set(minYear, Calendar.JANUARY, 1);
        picker.setMinDate(bound.getTimeInMillis());
        bound.set(maxYear, Calendar.DECEMBER, 31);
        picker.setMaxDate(bound.getTimeInMillis());
        picker.updateDate(year, monthOfYear, dayOfMonth);
        return picker;
    }

    @Override
    void picked() {
        listener.onDateSet(this, picker.getYear(), picker.getMonth(), picker.getDayOfMonth());
    }

    @Override
    void cleared() {
        listener.onClear();
    }
}
