/*
 * An alert dialog holding a TimePicker that the constructor builds, sets up and gives to the
 * controller as its view. The dialog is itself the click listener for its buttons. onClick reports
 * the picked time only for the positive button. updateTime and saveState work on the picker
 * directly.
 */
package ru.pelraro.uikit.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TimePicker;

/**
 * Kit alert dialog around a {@link TimePicker}; the listener hears the time when the positive
 * button is pressed (the dialog is given as the buttons' click listener).
 */
public class TimePickerDialog extends AlertDialogImpl implements DialogInterface.OnClickListener {

    public interface OnTimeSetListener {
        void onTimeSet(TimePicker view, int hourOfDay, int minute);
    }

    /**
     * Bundle keys under which saveState stores the hour and minute.
     */
    private static final String HOUR = "hour";
    private static final String MINUTE = "minute";

    private final TimePicker timePicker;
    private final OnTimeSetListener listener;

    public TimePickerDialog(Context context, OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourView) {
        super(context, 0, false);
        this.listener = listener;
        timePicker = new TimePicker(getContext());
        timePicker.setIs24HourView(is24HourView);
        timePicker.setCurrentHour(hourOfDay);
        timePicker.setCurrentMinute(minute);
        mAlert.setView(timePicker);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Other buttons, or no listener, report nothing.
        if (which == BUTTON_POSITIVE && listener != null) {
            // Clearing focus first makes the picker commit any value still being typed, so the
            // getters return it.
            timePicker.clearFocus();
            listener.onTimeSet(timePicker, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
        }
    }

    public void updateTime(int hourOfDay, int minute) {
        timePicker.setCurrentHour(hourOfDay);
        timePicker.setCurrentMinute(minute);
    }

    public void saveState(Bundle state) {
        state.putInt(HOUR, timePicker.getCurrentHour());
        state.putInt(MINUTE, timePicker.getCurrentMinute());
    }
}
