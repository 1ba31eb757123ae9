/*
 * A preference for a time of day, stored as a long with the hour in the second byte and the minute
 * in the lowest byte, and edited with a 24-hour TimePickerDialog. Values arrive through
 * onSetInitialValue and applyTime, and leave through timeSetListener and persistTime. Both paths
 * update the hour and minute fields, the "HH:mm" summary and any open dialog. While the dialog is
 * open it is registered with the hosting activity, which must implement ActivityDestroyObservable,
 * so destruction dismisses it. Its open state and contents survive recreation through SavedState.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import ru.pelraro.uikit.dialog.TimePickerDialog;

public class TimePreference extends Preference implements PreferenceManager.OnActivityDestroyListener {


    public TimePreference(Context context) {
        this(context, null);
    }

    public TimePreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimePreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    private TimePickerDialog dialog;
    private int minute;
    private int hour;

    /**
     * Example: 14:30 is stored as 3614 (0x0E1E). (0x0E1E & 0xff00) >> 8 gives 14, and 0x0E1E &
     * 0xff in extractMinute gives 30.
     */
    public static int extractHour(long original) {
        return (int) ((original & 0xff00) >> 8);
    }

    public static int extractMinute(long original) {
        return (int) (original & 0xff);
    }

    // Packs the hour into the second byte and the minute into the lowest byte
    public static long packTime(int hour, int minute) {
        // The shift is done in int arithmetic. Hours 0–23 and minutes 0–59 fit in their bytes
        // without overlapping.
        return (hour << 8) | minute;
    }

    /**
     * Runs when the user sets a time. It updates the fields, persists the packed value, then
     * refreshes the summary and the dialog.
     */
    private final TimePickerDialog.OnTimeSetListener timeSetListener = new TimePickerDialog.OnTimeSetListener() {
        @Override
        public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
            final Calendar c = Calendar.getInstance();
            c.setTimeInMillis(0);
            c.set(Calendar.HOUR_OF_DAY, hour = hourOfDay);
            // The parameter minute shadows the field, hence the qualified assignment. The hour
            // field is updated inside the call on the line above.
            c.set(Calendar.MINUTE, TimePreference.this.minute = minute);
            persistTime(view, c.getTimeInMillis(), hourOfDay, minute);
            updateSummary();
            updateDialog();
        }
    };

    /**
     * setHour and setMinute each push the value to an open dialog before the summary is refreshed.
     */
    private void applyTime(long packedTime) {
        setHour(extractHour(packedTime));
        setMinute(extractMinute(packedTime));
        updateSummary();
    }

    @Override
    protected String onGetDefaultValue(TypedArray a, int index) {
        final String val = a.getString(index);
        return val == null || val.length() == 0 ? String.valueOf(0) : val;
    }

    public void persistTime(TimePicker view, long time, int hourOfDay, int minute) {
        // Only hourOfDay and minute make up the stored value.
        persistLong(packTime(hourOfDay, minute));
    }

    public void setHour(int hour) {
        this.hour = hour;
        updateDialog();
    }

    public void setMinute(int minute) {
        this.minute = minute;
        updateDialog();
    }

    protected void showDialog(Bundle state) {
        ((ActivityDestroyObservable) getContext()).addActivityDestroyListener(this);
        int hour = this.hour;
        // Values saved under "hour" and "minute" take precedence. Without a bundle or key, the
        // current fields are used.
        final int hourOfDay = state != null ? state.getInt("hour", hour) : hour;

        int minute = this.minute;
        final int minuteOfHours = (state != null) ? state.getInt("minute", minute) : minute;
        dialog = new TimePickerDialog(getContext(), timeSetListener, hourOfDay, minuteOfHours, true);
        // The dialog itself handles both buttons.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getContext().getString(android.R.string.ok), dialog);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getContext().getString(android.R.string.cancel), dialog);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                ((ActivityDestroyObservable) getContext()).removeActivityDestroyListener(TimePreference.this);
            }
        });
        dialog.show();
    }

    /**
     * Does nothing before the first showDialog. After that the field keeps the last dialog, even
     * once dismissed.
     */
    protected void updateDialog() {
        if (dialog != null) {
            dialog.updateTime(hour, minute);
        }
    }

    protected void updateSummary() {
        // Takes the current date with the stored hour and minute set, then shows only "HH:mm"; for
        // example, hour 14 and minute 30 give "14:30".
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        setSummary(new SimpleDateFormat("HH:mm").format(cal.getTime()));
    }

    @Override
    public void onActivityDestroy() {
        // Dismissed so that no dialog window stays attached to a destroyed activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    protected void onClick() {
        showDialog(null);
    }

    /**
     * Carries whether the dialog was showing and its saved bundle. The flag is written as 1 or 0
     * and read back in the same order.
     */
    private static class SavedState extends BaseSavedState {
        boolean dialogShowing;
        Bundle dialogState;

        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        public SavedState(Parcel source) {
            super(source);
            // Fields must be read in the order writeToParcel wrote them.
            dialogShowing = source.readInt() == 1;
            dialogState = source.readBundle();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(dialogShowing ? 1 : 0);
            dest.writeBundle(dialogState);
        }
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Exact class match: any other state, including a subclass state, is handed to the
        // superclass unchanged.
        if (state == null || !state.getClass().equals(SavedState.class)) {
            // Didn't save state for us in onSaveInstanceState
            super.onRestoreInstanceState(state);
            return;
        }

        SavedState myState = (SavedState) state;
        super.onRestoreInstanceState(myState.getSuperState());
        // The dialog is reopened with its saved contents only if it was showing when state was
        // saved.
        if (myState.dialogShowing) {
            showDialog(myState.dialogState);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState myState = new SavedState(superState);
        final Bundle dialogBundle = new Bundle();
        // With no dialog ever created, an empty bundle is stored and dialogShowing stays false.
        if (dialog != null) {
            dialog.saveState(dialogBundle);
            myState.dialogShowing = dialog.isShowing();
        }
        myState.dialogState = dialogBundle;
        return myState;
    }

    @Override
    protected void onSetInitialValue(boolean restore, Object defaultValue) {
        long val = 0;
        if (restore) {
            defaultValue = getPersistedLong(0);
        }
        try {
            if (defaultValue instanceof Long) {
                val = (Long) defaultValue;
            } else {
                val = Long.parseLong(String.valueOf(defaultValue));
            }
        } catch (Exception e) {
        }
        applyTime(val);
    }
}
