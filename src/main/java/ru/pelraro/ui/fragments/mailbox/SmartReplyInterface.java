package ru.pelraro.ui.fragments.mailbox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ru.pelraro.ui.fragments.mailbox.fastreply.DeepFastReply;
import ru.pelraro.ui.fragments.mailbox.fastreply.FastReplyMode;

/**
 * A screen showing a mail that may offer smart replies: how fast reply is offered there, and the
 * deeplink reply that matched the shown mail, if any.
 */
public interface SmartReplyInterface {

    @NonNull
    FastReplyMode getFastReplyMode();

    @Nullable
    DeepFastReply getDeepFastReply();
}
