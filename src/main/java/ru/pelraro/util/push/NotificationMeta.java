package ru.pelraro.util.push;

import java.io.Serializable;

/**
 * What a mail notification offered, carried with the intents of its actions: whether it had
 * smart replies, whether they were the stage ones, and whether the reply picked was the default.
 */
public class NotificationMeta implements Serializable {

    private static final long serialVersionUID = 1L;

    private final boolean hasSmartReplies;
    private final boolean stageSmartReply;
    private final boolean defaultSmartReply;

    public NotificationMeta(boolean hasSmartReplies, boolean stageSmartReply, boolean defaultSmartReply) {
        this.hasSmartReplies = hasSmartReplies;
        this.stageSmartReply = stageSmartReply;
        this.defaultSmartReply = defaultSmartReply;
    }

    /**
     * The meta of a notification that offered no smart replies.
     */
    public static NotificationMeta stub() {
        return new NotificationMeta(false, false, false);
    }

    public boolean getHasSmartReplies() {
        return hasSmartReplies;
    }

    public boolean isStageSmartReply() {
        return stageSmartReply;
    }

    public boolean isDefaultSmartReply() {
        return defaultSmartReply;
    }
}
