/*
 * Passes send-message progress on to the SendMessageProgressReceiver located from the application
 * target. Each update on the UI thread is forwarded unchanged, so the receiver can cache it and
 * pass it to its attached listener.
 */
package ru.pelraro.logic.content;

import androidx.annotation.UiThread;

import ru.pelraro.MailApplication;
import ru.pelraro.utils.Locator;

public class SendMessageProgressDetachable extends ProgressDetachable<MailApplication, SendMessageProgressDetachableStatus> {
    private static final long serialVersionUID = -573326164724691467L;

    public SendMessageProgressDetachable(MailApplication mailApplication) {
        super(mailApplication);
    }

    @Override
    @UiThread
    protected void onProgressUpdate(SendMessageProgressDetachableStatus sendMessageProgressStatus) {
        Locator.from(getProgressTarget()).locate(SendMessageProgressReceiver.class).updateProgress(sendMessageProgressStatus);
    }
}
