package ru.pelraro.ui.fragments.mailbox.fastreply;

import ru.pelraro.config.Configuration;

/**
 * The deeplink smart reply rule that matched the sender of one message.
 */
public class DeepFastReply {

    private final String messageId;
    private final Configuration.DeeplinkSmartReply smartReply;

    public DeepFastReply(String messageId, Configuration.DeeplinkSmartReply smartReply) {
        this.messageId = messageId;
        this.smartReply = smartReply;
    }

    public String getMessageId() {
        return messageId;
    }

    public Configuration.DeeplinkSmartReply getSmartReply() {
        return smartReply;
    }
}
