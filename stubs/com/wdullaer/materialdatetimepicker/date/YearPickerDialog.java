/*
 * Stand-in for com.wdullaer.materialdatetimepicker.date.YearPickerDialog (a year-only picker of the build
 * the code used), written for this project from its callers. A PickerDialog around Android's NumberPicker
 * over setYearRange's years: OK hands the picked year (with the given month and day) to
 * OnDateSetListener.onDateSet, Clear calls onClear(), Cancel just closes.
 */
package com.wdullaer.materialdatetimepicker.date;

import android.view.View;
import android.widget.NumberPicker;

public class YearPickerDialog extends PickerDialog {

    public interface OnDateSetListener {
        void onDateSet(YearPickerDialog dialog, int year, int monthOfYear, int dayOfMonth);

        void onClear();
    }

    private OnDateSetListener listener;
    private NumberPicker picker;

    public static YearPickerDialog newInstance(OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        YearPickerDialog dialog = new YearPickerDialog();
        dialog.listener = listener;
        dialog.year = year;
        dialog.monthOfYear = monthOfYear;
        dialog.dayOfMonth = dayOfMonth;
        return dialog;
    }

    @Override
    View createPicker() {
        picker = new NumberPicker(getActivity());
        picker.setMinValue(minYear);
        picker.setMaxValue(maxYear);
        picker.setWrapSelectorWheel(false);
        picker.setValue(Math.max(minYear, Math.min(maxYear, year)));
        return picker;
    }

    @Override
    void picked() {
        listener.onDateSet(this, picker.getValue(), monthOfYear, dayOfMonth);
    }

    @Override
    void cleared() {
        listener.onClear();
    }
}
