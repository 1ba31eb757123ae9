package ru.pelraro.util.push;

import java.io.Serializable;

import ru.pelraro.logic.content.MailItemTransactionCategory;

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
        return new NotificationMeta(false, false, false, PushType.FCM, MailItemTransactionCategory.NO_CATEGORIES, null, null);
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

    private PushType pushType;
    private MailItemTransactionCategory categoryType;
    private String paymentUrl;
    private String paymentSkin;

    /**
     * Also with what the notification's actions report and use: the push service it came through,
     * the category of its mail, and the payment url and skin of its pay action.
     */
    public NotificationMeta(boolean hasSmartReplies, boolean stageSmartReply, boolean defaultSmartReply,
                            PushType pushType, MailItemTransactionCategory categoryType,
                            String paymentUrl, String paymentSkin) {
        this(hasSmartReplies, stageSmartReply, defaultSmartReply);
        this.pushType = pushType;
        this.categoryType = categoryType;
        this.paymentUrl = paymentUrl;
        this.paymentSkin = paymentSkin;
    }

    public PushType getPushType() {
        return pushType;
    }

    public MailItemTransactionCategory getCategoryType() {
        return categoryType;
    }

    public String getPaymentUrl() {
        return paymentUrl;
    }

    public String getPaymentSkin() {
        return paymentSkin;
    }
}
