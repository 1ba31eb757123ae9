package ru.pelraro.ui.reminder;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import java.util.Calendar;
import java.util.Date;

import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.ui.fragments.mailbox.MailViewFragment;

/**
 * The reminder of a read mail: the user picks when the mail should come back, the time is kept
 * on the mail, and the mail shows when it is due.
 */
public class LetterReminderDelegate {

    /**
     * The extra a reminder screen answers with: the chosen time in epoch milliseconds.
     */
    public static final String EXTRA_REMINDER_TIME = "extra_reminder_time";

    @NonNull
    private final MailViewFragment fragment;
    private long reminderTime = -1L;
    @Nullable
    private TextView reminderView;

    public LetterReminderDelegate(@NonNull MailViewFragment fragment) {
        this.fragment = fragment;
    }

    public boolean hasReminder() {
        return reminderTime > System.currentTimeMillis();
    }

    /**
     * A time differing from the one the mail has is kept on the mail; the mail shows it while it is
     * ahead.
     */
    public void setReminderTime(long time) {
        if (time != reminderTime) {
            reminderTime = time;
            HeaderInfo headerInfo = fragment.getHeaderInfo();
            Context context = fragment.getContext();
            if (headerInfo != null && context != null && time != headerInfo.getReminderTime()) {
                CommonDataManager.from(context).updateFolderCounter(headerInfo.getMailMessageId(), time);
            }
        }
        showReminder();
    }

    public void onReminderResult(@Nullable Intent data) {
        if (data != null && data.hasExtra(EXTRA_REMINDER_TIME)) {
            setReminderTime(data.getLongExtra(EXTRA_REMINDER_TIME, -1L));
        }
    }

    /**
     * The user picks a day, then a time; the choice goes to the fragment as a picked date.
     */
    public void showReminderDialog() {
        final Context context = fragment.getContext();
        if (context == null) {
            return;
        }
        final Date start = new Date();
        final Calendar chosen = Calendar.getInstance();
        new DatePickerDialog(context, (datePicker, year, month, day) -> {
            chosen.set(year, month, day);
            new TimePickerDialog(context, (timePicker, hour, minute) -> {
                chosen.set(Calendar.HOUR_OF_DAY, hour);
                chosen.set(Calendar.MINUTE, minute);
                chosen.set(Calendar.SECOND, 0);
                fragment.onDateTimeSelected(start, chosen.getTime(), "custom");
            }, chosen.get(Calendar.HOUR_OF_DAY), chosen.get(Calendar.MINUTE), true).show();
        }, chosen.get(Calendar.YEAR), chosen.get(Calendar.MONTH), chosen.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Shown once the mail's header is on screen; a time set before that is shown when it is set again
     * with the header's next update.
     */
    private void showReminder() {
        Context context = fragment.getContext();
        if (context == null || fragment.getHeaderContainer() == null) {
            return;
        }
        if (hasReminder()) {
            if (reminderView == null) {
                reminderView = new TextView(context);
                fragment.addReminderView(reminderView);
            }
            reminderView.setText(context.getString(R.string.letter_reminder_at,
                    DateUtils.formatDateTime(context, reminderTime, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME)));
            reminderView.setVisibility(View.VISIBLE);
        } else if (reminderView != null) {
            reminderView.setVisibility(View.GONE);
        }
    }
}
