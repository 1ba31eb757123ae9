package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import ru.pelraro.analytics.MailAppDependencies;

/**
 * The mail was scrolled to its end.
 */
public class MessageViewScrollAnalyticEvent implements AnalyticEvent {

    @Override
    public void send(Context context) {
        MailAppDependencies.analytics(context).messageViewScroll();
    }
}
