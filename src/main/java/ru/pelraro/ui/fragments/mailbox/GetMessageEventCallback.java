/*
 * Receives the events of a message load: loading-state changes, the message being cleared or
 * refreshed, and the loaded content together with top and bottom banner blocks, either of which
 * may be null.
 */
package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.data.entities.ad.BannersContent;

public interface GetMessageEventCallback {
    void setLoadingState(boolean value);

    void onMessageCleared();

    void onMessageRefreshed();

    void onMessageContentLoaded(MailMessageContent emailContent,
                                @Nullable BannersContent topBanners,
                                @Nullable BannersContent bottomBanners);
}
