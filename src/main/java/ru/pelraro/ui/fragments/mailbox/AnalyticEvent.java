package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

/**
 * One analytics event of the mail view with its values, sent when the listener lets it through.
 */
public interface AnalyticEvent {

    void send(Context context);
}
