package ru.pelraro.ui.fragments.mailbox.fastreply;

/**
 * The mail that smart replies are asked for, with its recipients; it comes back with the replies
 * so the listener knows which mail they belong to.
 */
public class ReplyContainer {

    private final String messageId;
    private final String to;
    private final String cc;

    public ReplyContainer(String messageId, String to, String cc) {
        this.messageId = messageId;
        this.to = to;
        this.cc = cc;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTo() {
        return to;
    }

    public String getCc() {
        return cc;
    }
}
