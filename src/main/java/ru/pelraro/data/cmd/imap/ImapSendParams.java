package ru.pelraro.data.cmd.imap;

import androidx.annotation.Nullable;

import java.util.List;

import ru.pelraro.logic.cmd.sendmessage.SendMessageReason;
import ru.pelraro.logic.cmd.sendmessage.SendMessageType;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.logic.content.SendMessageParams;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.ui.fragments.adapter.AttachmentsEditor;

/**
 * What the IMAP send and draft commands need of a mail: its addresses, subject and bodies, the
 * mail it replies to or forwards (the source message), its attachments, and who hears the
 * progress of the send.
 */
class ImapSendParams {

    private final SendMessageParams message;
    private final AttachmentsEditor attachmentsEditor;
    @Nullable
    private final ProgressListener progressListener;

    ImapSendParams(SendMessageParams message, @Nullable ProgressListener progressListener) {
        this.message = message;
        this.attachmentsEditor = message.createAttachmentsEditor();
        this.progressListener = progressListener;
    }

    String getSubject() {
        return message.getSubject();
    }

    @Nullable
    String getFrom() {
        return message.getFrom();
    }

    String getTo() {
        return message.getTo();
    }

    String getCc() {
        return message.getCc();
    }

    String getBcc() {
        return message.getBcc();
    }

    String getHtmlBody() {
        return message.getMessageBodyHtml();
    }

    String getPlainBody() {
        return message.getMessageBodyPlain();
    }

    /**
     * The mail this one replies to or forwards; null for a new mail. A reply or forward names it
     * by the sending mode's id (its reply and forward ids are the loaded mail's own columns), and
     * so does a draft sent from the draft form (not a save): there it is the draft itself.
     */
    @Nullable
    String getSourceMessageId() {
        SendMessageType type = message.getSendMessageType();
        boolean draftSent = type == SendMessageType.DRAFT && message.getSendMessageReason() != SendMessageReason.DRAFT;
        if (draftSent || type != SendMessageType.DRAFT && type != SendMessageType.NEW_MAIL && type != SendMessageType.NEW_MAIL_FROM_SHORTCUT_TO_MYSELF) {
            return message.getSendingModeMessageId();
        }
        return message.getReplyMessageId() != null ? message.getReplyMessageId() : message.getForwardMessageId();
    }

    AttachmentsEditor getAttachmentsEditor() {
        return attachmentsEditor;
    }

    Attachments getAttachments() {
        return new Attachments(attachmentsEditor.getAddedAttachments());
    }

    @Nullable
    ProgressListener getProgressListener() {
        return progressListener;
    }

    /**
     * The files the user added to the mail, which go into it as its own parts.
     */
    static class Attachments {
        private final List<MailAttacheEntry> files;

        Attachments(List<MailAttacheEntry> files) {
            this.files = files;
        }

        List<MailAttacheEntry> getFiles() {
            return files;
        }
    }
}
