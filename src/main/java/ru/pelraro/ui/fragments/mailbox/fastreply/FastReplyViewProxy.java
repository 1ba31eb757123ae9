package ru.pelraro.ui.fragments.mailbox.fastreply;

import androidx.annotation.NonNull;

/**
 * The fast reply field under a shown mail, as the hosting screen drives it.
 */
public interface FastReplyViewProxy {

    boolean hasFocusedReply();

    void hideReplyKeyboard();

    void clearReplyDraft();

    void sendReply(@NonNull String smartReplyText);
}
