/*
 * Shared base for IMAP commands that read messages from a folder. Subclasses call one of the fetch
 * helpers to prefetch a chosen set of items for a batch of messages in one folder.fetch call.
 * fetchMessages then converts each message into a MailMessage tied to the given account folder.
 * Conversion reads the date, id, subject, addresses, flags and priority, and checks for
 * attachments by walking nested multiparts for parts that have an attachment disposition and a
 * file name.
 */
package ru.pelraro.data.cmd.imap;

import android.text.TextUtils;

import com.sun.mail.imap.IMAPFolder;
import com.sun.mail.imap.IMAPMessage;
import com.sun.mail.imap.IMAPStore;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.mail.BodyPart;
import javax.mail.FetchProfile;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.UIDFolder;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.content.MailPriority;

abstract class BaseMessagesFetchCommand<P, V> extends ImapCommand<P, V> {

    /**
     * Matches a value whose first character is a digit and captures that digit, e.g. "2 (High)"
     * gives 2; a value starting with anything else does not match.
     */
    private static final Pattern priorityPattern = Pattern.compile("(\\d).*");

    public BaseMessagesFetchCommand(P params, IMAPStore store) {
        super(params, store);
    }

    private MailMessage convertToMailMessage(IMAPMessage msg, MailBoxFolder folder) throws MessagingException {
        ImapValuesConverter converter = getValuesConverter();
        MailMessage mailMessage = new MailMessage();
        Date sentDate = msg.getSentDate();
        IMAPFolder imapFolder = (IMAPFolder) msg.getFolder();
        // The sent date is preferred, and the received date is used only when the message has no
        // usable Date header.
        if (sentDate != null) {
            mailMessage.setDate(sentDate);
        } else {
            mailMessage.setDate(msg.getReceivedDate());
        }
        // The id is built from the folder's full name, the received date in milliseconds and the
        // message's UID in that folder.
        mailMessage.setId(converter.formatMessageId(imapFolder.getFullName(), msg.getReceivedDate().getTime(), imapFolder.getUID(msg)));
        mailMessage.setAccountName(folder.getAccountName());
        mailMessage.setFolderId(folder.getId());

        // A missing subject becomes an empty string, and a present one is trimmed.
        mailMessage.setSubject(msg.getSubject() == null ? "" : msg.getSubject().trim());
        mailMessage.setFrom(converter.joinAddresses(msg.getFrom()));
        mailMessage.setTo(converter.joinAddresses(msg.getRecipients(Message.RecipientType.TO)));

        // Unread is the absence of the SEEN flag, while flagged and replied map directly to
        // FLAGGED and ANSWERED.
        mailMessage.setUnread(!msg.isSet(Flags.Flag.SEEN));
        mailMessage.setFlagged(msg.isSet(Flags.Flag.FLAGGED));
        mailMessage.setReplied(msg.isSet(Flags.Flag.ANSWERED));
        mailMessage.setPriority(parsePriority(msg));
        mailMessage.setHasAttaches(hasAttachments(msg));
        mailMessage.setMetaData("{From BaseMessagesFetchCommand}");
        return mailMessage;
    }

    private List<MailMessage> convertMessages(Message[] messages, MailBoxFolder folder) throws MessagingException {
        // Sized to the input, and the output keeps the order of the messages array.
        final ArrayList<MailMessage> result = new ArrayList<MailMessage>(messages.length);
        for (Message imapMsg : messages) {
            result.add(convertToMailMessage((IMAPMessage) imapMsg, folder));
        }
        return result;
    }

    /**
     * Nested multiparts are searched recursively. A leaf part counts only with an "attachment"
     * disposition, in any case, and a non-empty file name, so parts without a file name are not
     * counted.
     */
    private boolean hasAttachmentPart(BodyPart bp) throws IOException, MessagingException {
        if (bp.isMimeType(MimeType.MULTIPART.toString())) {
            return hasAttachmentInMultipart((Multipart) bp.getContent());
        }
        return "attachment".equalsIgnoreCase(bp.getDisposition())
                && !TextUtils.isEmpty(bp.getFileName());
    }

    private boolean hasAttachmentInMultipart(Multipart mp) throws MessagingException, IOException {
        for (int i = 0; i < mp.getCount(); i++) {
            final BodyPart bp = mp.getBodyPart(i);
            if (hasAttachmentPart(bp)) {
                return true;
            }
        }
        return false;
    }

    private MailPriority parsePriority(IMAPMessage msg) throws MessagingException {
        final String[] headers = msg.getHeader("X-Priority");
        if (headers != null && headers.length > 0) {
            Matcher matcher = priorityPattern.matcher(headers[0]);
            if (matcher.matches()) {
                // Only the first X-Priority value is used, and the captured digit is mapped by
                // MailPriority.Parser; an absent or non-matching header gives NORMAL.
                return new MailPriority.Parser().fromRawValue(Integer.parseInt(matcher.group(1)));
            }
        }
        return MailPriority.NORMAL;
    }

    protected void fetchInternalDate(Folder folder, Message[] msgs)
            throws MessagingException {
        final FetchProfile profile = new FetchProfile();
        profile.add(IMAPFolder.FetchProfileItem.INTERNALDATE);
        folder.fetch(msgs, profile);
    }

    protected void fetchUidAndInternalDate(Folder folder, Message[] msgs)
            throws MessagingException {
        final FetchProfile profile = new FetchProfile();
        profile.add(UIDFolder.FetchProfileItem.UID);
        profile.add(IMAPFolder.FetchProfileItem.INTERNALDATE);
        folder.fetch(msgs, profile);
    }

    /**
     * Requests UID, internal date, flags, envelope, content info and the X-Priority and Date
     * headers in one batched fetch, which covers the header-level data that convertToMailMessage
     * reads.
     */
    protected List<MailMessage> fetchMessages(Folder folder, MailBoxFolder accountFolder, Message[] msgs)
            throws MessagingException {
        final FetchProfile profile = new FetchProfile();
        profile.add(UIDFolder.FetchProfileItem.UID);
        profile.add(IMAPFolder.FetchProfileItem.INTERNALDATE);
        profile.add(FetchProfile.Item.FLAGS);
        profile.add(FetchProfile.Item.ENVELOPE);
        profile.add(FetchProfile.Item.CONTENT_INFO);
        profile.add("X-Priority");
        profile.add("Date");

        folder.fetch(msgs, profile);
        return convertMessages(msgs, accountFolder);
    }

    protected void fetchUid(Folder folder, Message[] msgs)
            throws MessagingException {
        final FetchProfile profile = new FetchProfile();
        profile.add(UIDFolder.FetchProfileItem.UID);
        folder.fetch(msgs, profile);
    }

    /**
     * Non-multipart messages always give false. A MessagingException while checking the structure
     * is also treated as no attachments, while an IOException reading content is rethrown wrapped
     * in a MessagingException.
     */
    public boolean hasAttachments(Message message) throws MessagingException {
        try {
            if (message.isMimeType(MimeType.MULTIPART.toString())) {
                return hasAttachmentInMultipart((Multipart) message.getContent());
            }
        } catch (MessagingException e) {
            // skip multipart extraction
        } catch (IOException e) {
            throw new MessagingException("Cannot get content of message", e);
        }

        return false;
    }
}
