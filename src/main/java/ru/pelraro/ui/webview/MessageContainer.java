package ru.pelraro.ui.webview;

import android.text.TextUtils;

import androidx.annotation.Nullable;

/**
 * The mail a web page of the service was opened for, shared by the web view screens: a page opened
 * from another one (a payment from a mail's page) still belongs to the same mail. The pages get its
 * id as the "messageid" parameter.
 */
public class MessageContainer {

    @Nullable
    private String messageId;

    /**
     * A screen opened with a message id makes it the current one; one opened without keeps the
     * current one.
     */
    public synchronized void takeFrom(@Nullable String messageId) {
        if (!TextUtils.isEmpty(messageId)) {
            this.messageId = messageId;
        }
    }

    @Nullable
    public synchronized String getMessageId() {
        return messageId;
    }
}
