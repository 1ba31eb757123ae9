/*
 * Kinds of outgoing message, each tied to a fixed lowercase name returned by getAnalyticsName.
 */
package ru.pelraro.logic.cmd.sendmessage;

public enum SendMessageType {
    /**
     * The name is not always the lowercased constant: NEW_MAIL maps to "new".
     */
    NEW_MAIL("new"),
    NEW_MAIL_FROM_SHORTCUT_TO_MYSELF("new_mail_from_shortcut_to_myself"),
    REPLY("reply"),
    REPLY_ALL("reply_all"),
    REDIRECT("redirect"),
    FORWARD("forward"),
    DRAFT("draft"),
    SMART_REPLY("smart_reply"),
    STAGE_SMART_REPLY("stage_smart_reply"),
    SMART_REPLY_CHOICE("smart_reply_choice"),
    STAGE_SMART_REPLY_CHOICE("stage_smart_reply_choice"),
    ;

    private final String mAnalyticsName;

    SendMessageType(String analyticsName) {
        mAnalyticsName = analyticsName;
    }

    public String getAnalyticsName() {
        return mAnalyticsName;
    }
}
