/*
 * Holds a serializable copy of a queued message's account, recipients, subject and send
 * identifiers, taken from SendMessagePersistParamsImpl. The constructor is private, so from() is
 * the only way to create one. All fields are final, so an instance never changes after it is
 * built. Builders use the login as the summary text and pass the send-params id to
 * addTimeToNotification.
 */
package ru.pelraro.logic.sendmessage;

import java.io.Serializable;

import ru.pelraro.data.entities.SendMessagePersistParamsImpl;
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;

class NotificationHeader implements Serializable {

    private final String mLogin;
    private final String mTo;
    private final String mCc;
    /**
     * Holds the blind-copy recipients and is exposed through getBcc().
     */
    private final String mBc;
    private final String mSubject;
    /**
     * This is filled from getGeneratedParamId(), while the params' own getId() goes to
     * mSendParamsId.
     */
    private final String mUniqMessageId;
    private final SendMessageType mSendMessageType;
    private final SendMessageReason mSendMessageReason;
    private final long mSendParamsId;

    private NotificationHeader(String login, String subject, String uniqMessageId, String to, String cc, String bc, long sendParamsId, SendMessageType sendMessageType, SendMessageReason sendMessageReason) {
        mLogin = login;
        mSubject = subject;
        mUniqMessageId = uniqMessageId;
        mTo = to;
        mCc = cc;
        mBc = bc;
        mSendParamsId = sendParamsId;
        mSendMessageType = sendMessageType;
        mSendMessageReason = sendMessageReason;
    }

    /**
     * The arguments follow the constructor's order, with subject before the recipients and the id
     * after bcc, which differs from the order the fields are declared in.
     */
    public static NotificationHeader from(SendMessagePersistParamsImpl params) {
        return new NotificationHeader(
                params.getLogin(),
                params.getSubject(),
                params.getGeneratedParamId(),
                params.getTo(),
                params.getCc(),
                params.getBcc(),
                params.getId(),
                params.getSendMessageType(),
                params.getSendMessageReason()
        );
    }

    public String getBcc() {
        return mBc;
    }

    public String getCc() {
        return mCc;
    }

    public String getLogin() {
        return mLogin;
    }

    public SendMessageReason getSendMessageReason() {
        return mSendMessageReason;
    }

    public SendMessageType getSendMessageType() {
        return mSendMessageType;
    }

    public long getSendParamsId() {
        return mSendParamsId;
    }

    public String getSubject() {
        return mSubject;
    }

    public String getTo() {
        return mTo;
    }

    public String getUniqMessageId() {
        return mUniqMessageId;
    }
}
