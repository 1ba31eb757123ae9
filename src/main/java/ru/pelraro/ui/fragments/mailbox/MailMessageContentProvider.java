package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.MailMessageContent;

/**
 * Gives the content of the mail on screen; null until it has been loaded.
 */
public interface MailMessageContentProvider {

    @Nullable
    MailMessageContent getMessageContent();
}
