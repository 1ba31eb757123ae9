package ru.pelraro.ui.fragments.mailbox.newmail.filled;

import androidx.annotation.Nullable;

import ru.pelraro.data.cmd.database.SelectMailContent;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.header.HeaderInfo;

/**
 * Loads the content of the message a filled compose screen (reply, forward, draft...) starts from.
 */
public interface FilledMailInteractor {

    interface Listener {
        void onLoadStarted();

        void onContentLoaded(@Nullable MailMessageContent content);

        void onError();
    }

    void loadMailContent(HeaderInfo headerInfo, SelectMailContent.ContentType[] contentTypes, Listener listener);
}
