/*
 * Fetches one message from the server and builds its displayable content: bodies, reply and
 * reply-all addresses, and the attachment list with part ids and cache paths. The message is
 * opened read-only by UID in the folder named by the parsed message id. Its MIME tree is wrapped
 * once in MessageStructure, which supplies both the body alternatives and the entries scanned for
 * attachments. Flags, subject, date, sender and To come from the cached MailMessage in Params,
 * while CC, BCC, reply targets and bodies come from the server message.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;
import android.text.TextUtils;

import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;
import com.sun.mail.imap.IMAPStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.Address;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.internet.InternetAddress;

import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.entities.Attach;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.HtmlFormatter;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ImapLoadMessageContentCommand")
class ImapLoadMessageContentCommand extends ImapCommand<ImapLoadMessageContentCommand.Params, MailMessageContent> {
    private static final Log LOG = Log.getLog(ImapLoadMessageContentCommand.class);
    /**
     * Matches a whole string wrapped in angle brackets and captures what is inside. It is used
     * with matches(), so both brackets must sit at the ends.
     */
    private static final Pattern angleBracketPattern = Pattern.compile("<(.*)>");

    private final Context context;
    /**
     * Built once per command and reused by the HtmlFormatter created on each execution.
     */
    private final HtmlFormatter.FormatterParams formatterParams;

    public ImapLoadMessageContentCommand(Context context, IMAPStore store, Params params) {
        super(params, store);
        ConfigurationRepository repo = ConfigurationRepository.getRepository(context);
        formatterParams = new HtmlFormatter.FormatterParams(context);
        this.context = context;
    }

    /**
     * Needs content with its account already set, because both the account and the cache path are
     * read from it here. When the entry yields no full name, the content id is used as the name
     * instead. The part id comes from the converter's formatPartId, using the message id and the
     * entry's path.
     */
    private Attach createAttach(final MessageStructure.Entry entry, MailMessageContent content) throws MessagingException {
        Attach attach = new Attach();
        attach.setMessageContent(content);
        attach.setAttachName(entry.getFileName());
        attach.setAccountName(content.getAccount());
        attach.setAttachBodyLength(entry.getSize());
        attach.setAttachContentType(entry.getContentType());
        if (attach.getFullName() == null) {
            attach.setAttachName(entry.getContentId());
        }
        attach.setPartId(getValuesConverter().formatPartId(getParams().getMessage().getId(), entry.getPath()));
        attach.setPrefetchPath(AttachmentHelper.getCachedAttachPathForContent(context, content, attach));
        return attach;
    }

    private List<Attach> collectAttachments(MessageStructure messageStructure, MailMessageContent content) throws MessagingException {
        List<Attach> attachments = new ArrayList<>();
        for (MessageStructure.Entry entry : messageStructure.getEntries()) {
            // A named part that is not inline is treated as a regular attachment.
            if (!entry.isInline() && entry.hasFileName()) {
                Attach attach = createAttach(entry, content);
                attach.setDisposition(Attach.Disposition.ATTACHMENT);
                attachments.add(attach);
            } else if ((entry.isInline() || entry.isMimeType(MimeType.IMAGE) && entry.hasAncestorOfType(MimeType.MULTIPART_RELATED)) && entry.hasContentId()) {
                Attach attach = createAttach(entry, content);
                attach.setDisposition(Attach.Disposition.INLINE);
                attach.setCid(extractContentId(entry));
                attachments.add(attach);
            }
        }
        return attachments;
    }

    /**
     * Builds a reply-all list: all From addresses first, unfiltered, then the recipients of the
     * given type except those whose address exactly equals the account name. Example: account
     * me@x, From a@x, To me@x and b@x gives a@x, b@x. Every recipient must be an InternetAddress
     * for the cast to succeed.
     */
    private Address[] getRecipientsExcludingAccount(IMAPMessage message, Message.RecipientType type) throws MessagingException {
        List<Address> recipients = new ArrayList<>();
        Address[] from = message.getFrom();
        if (from != null) {
            Collections.addAll(recipients, from);
        }
        Address[] msgRcpts = message.getRecipients(type);
        if (msgRcpts != null) {
            for (Address address : msgRcpts) {
                if (!((InternetAddress) address).getAddress().equals(getParams().getMessage().getAccountName())) {
                    recipients.add(address);
                }
            }
        }
        return recipients.toArray(new Address[recipients.size()]);
    }

    /**
     * Example: '<img1@host>' gives 'img1@host'. A value without surrounding brackets, an empty
     * value or null is returned unchanged.
     */
    private String extractContentId(MessageStructure.Entry entry) throws MessagingException {
        String contentId = entry.getContentId();
        if (!TextUtils.isEmpty(contentId)) {
            Matcher matcher = angleBracketPattern.matcher(contentId);
            if (matcher.matches()) {
                return matcher.group(1);
            }
        }
        return contentId;
    }

    @Override
    protected MailMessageContent executeInStore(IMAPStore store) throws MessagingException, IOException {
        ImapValuesConverter valuesConverter = getValuesConverter();
        ImapMessageId messageId = valuesConverter.parseMessageId(getParams().getMessage().getId());
        IMAPFolder folder = (IMAPFolder)store.getFolder(messageId.getFolderName());
        try {
            folder.open(Folder.READ_ONLY);
            MailMessage mailMessage = getParams().getMessage();
            IMAPMessage message = (IMAPMessage) folder.getMessageByUID(messageId.getUid());
            if (message == null) {
                throw new MessagingException("Message not found: " + messageId.getUid());
            }

            MailMessageContent content = new MailMessageContent();

            MessageStructure messageParts = new MessageStructure(message);
            // One structure serves both the bodies and, at the end, the attachment scan, so the
            // tree is built only once.
            MessageStructure.ContentAlternatives contentAlternatives = messageParts.buildAlternatives();

            content.setBodyHTML(contentAlternatives.toHtml());
            content.setBodyPlain(contentAlternatives.getPlainText());
            HtmlFormatter formatter = new HtmlFormatter(context, formatterParams);

            // The formatted body is derived from the HTML body, so setBodyHTML must come first.
            content.setFormattedBody(formatter.format(content.getBodyHTML()).getHtml());

            content.setMailMessageId(mailMessage.getMailMessageId());
            content.setAccount(mailMessage.getAccountName());
            content.setFullDate(mailMessage.getDate().getTime());
            content.setIsRead(!mailMessage.isUnread());
            content.setIsFlagged(mailMessage.isFlagged());
            content.setIsReplied(mailMessage.isReplied());
            content.setIsForwarded(mailMessage.isForwarded());
            content.setSubject(mailMessage.getSubject());
            content.setFrom(mailMessage.getFrom());
            content.setFromFull(mailMessage.getFrom());
            content.setTo(mailMessage.getTo());
            content.setCc(valuesConverter.joinAddresses(message.getRecipients(Message.RecipientType.CC)));
            content.setBcc(valuesConverter.joinAddresses(message.getRecipients(Message.RecipientType.BCC)));
            // Reply goes to the server's From header, not to the cached sender string.
            content.setReplyTo(valuesConverter.joinAddresses(message.getFrom()));
            // Both reply-all lists start with the From addresses, so the CC list includes them
            // too.
            content.setReplyAllTo(valuesConverter.joinAddresses(getRecipientsExcludingAccount(message, Message.RecipientType.TO)));
            content.setReplyAllCC(valuesConverter.joinAddresses(getRecipientsExcludingAccount(message, Message.RecipientType.CC)));
            // Cloud attachments and links are not read here; they are set to empty lists rather
            // than left null.
            content.setAttachmentsCloud(new ArrayList<>());
            content.setAttachLinks(new ArrayList<>());

            // Runs last because createAttach reads the account and builds cache paths from
            // content, so those fields must already be filled.
            content.setAttachments(collectAttachments(messageParts, content));

            return content;
        } finally {
            // Runs on every path, including the not-found case.
            closeFolderKeepMessages(folder);
        }
    }

    public static class Params {
        private final MailMessage message;

        public Params(MailMessage message) {
            this.message = message;
        }

        public MailMessage getMessage() {
            return message;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Params params = (Params) o;

            // Null-safe: two Params with null messages are equal, and hashCode gives 0 for them.
            return !(message != null ? !message.equals(params.message) : params.message != null);

        }

        @Override
        public int hashCode() {
            return message != null ? message.hashCode() : 0;
        }
    }
}
