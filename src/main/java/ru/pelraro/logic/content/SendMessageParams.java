package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.DraftType;
import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;

/**
 * What a mail to be sent (or saved as a draft) consists of: addresses, subject, bodies, the mail
 * it replies to or forwards and that mail's quoted parts, and its attachments.
 */
public interface SendMessageParams {

    String getCc();

    String getSubject();

    String getBcc();

    String getTo();

    String getFrom();

    SendMessageType getSendMessageType();

    SendMessageReason getSendMessageReason();

    String getMessageBodyPlain();

    String getMessageBodyHtml();

    String getLogin();

    String getReplyMessageId();

    String getForwardMessageId();

    DraftType getDraftType();

    String getSendingModeMessageId();

    long getSendDate();

    @Nullable
    String getLinkedAttachMetadata();

    @Nullable
    String getLinkedBcc();

    @Nullable
    String getLinkedCc();

    long getLinkedDate();

    String getLinkedFrom();

    @Nullable
    String getLinkedFromFull();

    @Nullable
    String getLinkedHtmlBody();

    String getLinkedHtmlBodyPlain();

    @Nullable
    String getHtmlBodyFactory();

    @Nullable
    String getLinkedTo();

    String getLinkedSubject();

    AttachmentsEditor createAttachmentsEditor();

    boolean isHasInlineAttaches();
}
