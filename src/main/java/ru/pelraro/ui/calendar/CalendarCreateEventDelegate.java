package ru.pelraro.ui.calendar;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.provider.CalendarContract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import ru.pelraro.analytics.MailAppAnalytics;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.util.log.Log;

/**
 * Makes a calendar event of a read mail: the calendar app opens a new event titled with the
 * mail's subject, with its text as the description and its sender as a guest.
 */
public class CalendarCreateEventDelegate {

    private static final Log LOG = Log.getLog(CalendarCreateEventDelegate.class);

    @NonNull
    private final Fragment fragment;
    @NonNull
    private final MailAppAnalytics analytics;

    /**
     * The event is made by the calendar app, so the data manager and the mailbox are not asked.
     */
    public CalendarCreateEventDelegate(@NonNull Fragment fragment, @NonNull DataManager dataManager,
                                       @NonNull MailAppAnalytics analytics, @Nullable MailboxContext mailboxContext) {
        this.fragment = fragment;
        this.analytics = analytics;
    }

    public void createEvent(@Nullable HeaderInfo headerInfo, @Nullable MailMessageContent content) {
        if (headerInfo == null || !fragment.isAdded()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.Events.TITLE, headerInfo.getSubject());
        if (content != null) {
            intent.putExtra(CalendarContract.Events.DESCRIPTION, content.getBodyPlain())
                    .putExtra(Intent.EXTRA_EMAIL, content.getFrom());
        }
        try {
            fragment.startActivity(intent);
            analytics.messageAction("CreateEvent");
        } catch (ActivityNotFoundException e) {
            LOG.w("No calendar app to create the event", e);
        }
    }
}
