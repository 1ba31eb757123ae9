/*
 * Collects the sender, recipients, subject, date, texts and attachments through chained setters,
 * then createMessage assembles a MimeMessage from them. The body is a multipart/mixed whose first
 * part is the text body, followed by one part per regular attachment. The text body is one text
 * part, or a multipart/alternative when both plain and HTML are set. It is wrapped in
 * multipart/related together with the inline attachments when any exist. HTML is then passed to
 * HtmlFormatter with a pattern matching those attachments' IDs and this builder as the Formatter,
 * whose formatCid Base64-decodes an ID.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;

import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.activation.DataHandler;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import ru.pelraro.logic.content.HtmlFormatter;
import ru.pelraro.logic.content.MailAttacheEntry;
import ru.pelraro.utils.rfc822.Rfc822Token;
import ru.pelraro.utils.rfc822.Rfc822Tokenizer;
import ru.pelraro.utils.streams.StringUtils;

class MimeMessageBuilder implements Formatter {

    /**
     * Maps the builder's recipient kinds onto javax.mail's types. Only one address string is kept
     * per kind, so a later addRecipients call for the same kind replaces the earlier one.
     */
    public enum RecipientType {
        TO(Message.RecipientType.TO),
        CC(Message.RecipientType.CC),
        BCC(Message.RecipientType.BCC);

        private final Message.RecipientType mWrappedType;

        RecipientType(Message.RecipientType wrappedType) {
            mWrappedType = wrappedType;
        }
    }

    /**
     * Each value carries the MIME subtype that createTextPart hands to setText.
     */
    public enum TextType {
        PLAIN(MimeType.TEXT_PLAIN.getSubtype()),
        HTML(MimeType.TEXT_HTML.getSubtype());

        private final String mMimeSubType;

        TextType(String mimeSubType) {
            mMimeSubType = mimeSubType;
        }
    }

    /**
     * A HashMap, so the order in which the kinds are added to the message is not fixed.
     */
    private final Map<RecipientType, String> recipients = new HashMap<>();
    /**
     * EnumMap iterates in declaration order, PLAIN then HTML, which fixes the part order inside
     * multipart/alternative.
     */
    private final Map<TextType, String> texts = new EnumMap<>(TextType.class);
    private final List<MailAttacheEntry> attachments = new ArrayList<>();
    private final List<MailAttacheEntry> inlineAttachments = new ArrayList<>();
    private String subject;
    private String from;
    private Date sentDate;

    private void applySentDate(MimeMessage message) throws MessagingException {
        // A null date leaves the sent date unset by this builder.
        if (sentDate != null) {
            message.setSentDate(sentDate);
        }
    }

    private void applyFrom(MimeMessage message) throws MessagingException {
        // JavaMail parses the sender string; createMessage has already rejected a null or empty
        // value.
        message.setFrom(from);
    }

    private void applyRecipients(MimeMessage message) throws MessagingException {
        for (Map.Entry<RecipientType, String> entry : recipients.entrySet()) {
            // One kind's string may list several addresses, which parseAddresses splits into
            // separate InternetAddress objects.
            message.addRecipients(entry.getKey().mWrappedType, parseAddresses(entry.getValue()));
        }
    }

    private void applySubject(MimeMessage message) throws MessagingException {
        message.setSubject(subject);
    }

    /**
     * Both checks throw IllegalStateException, which signals that createMessage was called before
     * a required setter.
     */
    private void checkNotEmpty(String fieldName, String value) {
        if (TextUtils.isEmpty(value)) {
            throw new IllegalStateException("Value '" + fieldName + "' must be set");
        }
    }

    private void checkNotEmptyMap(String fieldName, Map<?, ?> map) {
        if (map.isEmpty()) {
            throw new IllegalStateException("Map of " + fieldName + " must be not empty");
        }
    }

    @NonNull
    private MimeBodyPart createAttachmentPart(Context context, MailAttacheEntry attachmentInfo, String disposition) throws MessagingException {
        MimeBodyPart attachmentBody = new MimeBodyPart();
        // The content comes from an AttachEntryDataSource built over the entry and the context.
        attachmentBody.setDataHandler(new DataHandler(new AttachEntryDataSource(attachmentInfo, context)));
        attachmentBody.setFileName(attachmentInfo.getDisplayName());
        attachmentBody.setDisposition(disposition);
        // The stored ID goes through formatCid, which decodes it, before becoming the Content-ID;
        // an entry with a null or empty ID gets no Content-ID.
        if (!TextUtils.isEmpty(attachmentInfo.getCid())) {
            attachmentBody.setContentID(formatCid(attachmentInfo.getCid()));
        }
        return attachmentBody;
    }

    @NonNull
    private MimeMultipart createMixedMultipart(Context context) throws MessagingException {
        // A no-argument MimeMultipart has subtype mixed. The text body is added first so that it
        // precedes every attachment.
        MimeMultipart multipart = new MimeMultipart();
        MimeBodyPart altBody = createAlternativeBody(context);
        multipart.addBodyPart(altBody);

        for (MailAttacheEntry attachmentInfo : attachments) {
            multipart.addBodyPart(createAttachmentPart(context, attachmentInfo, Part.ATTACHMENT));
        }
        return multipart;
    }

    private MimeBodyPart createTextPart(TextType type, String text) throws MessagingException {
        MimeBodyPart textBody = new MimeBodyPart();
        // Only HTML is rewritten, and only when inline attachments exist, since the pattern is
        // built from their IDs.
        if (type == TextType.HTML && !inlineAttachments.isEmpty()) {
            String cidPattern = buildCidPattern();
            text = HtmlFormatter.formatCids(text, cidPattern, this);
        }
        // A null charset lets JavaMail choose one that fits the text.
        textBody.setText(text, null, type.mMimeSubType);
        return textBody;
    }

    @NonNull
    private MimeBodyPart createBodyPart() throws MessagingException {
        // A single text goes in as a plain part. Two texts, plain and HTML, get wrapped in
        // multipart/alternative, plain first and HTML last.
        if (texts.size() == 1) {
            // With one entry it is either PLAIN or HTML. createMessage guarantees at least one
            // entry, so the other branch always has exactly two.
            Map.Entry<TextType, String> content = texts.entrySet().iterator().next();
            return createTextPart(content.getKey(), content.getValue());
        } else {
            MimeBodyPart bodyPart = new MimeBodyPart();
            MimeMultipart multipart = new MimeMultipart(MimeType.MULTIPART_ALTERNATIVE.getSubtype());
            for (Map.Entry<TextType, String> content : texts.entrySet()) {
                MimeBodyPart textBody = createTextPart(content.getKey(), content.getValue());
                multipart.addBodyPart(textBody);
            }
            bodyPart.setContent(multipart);
            return bodyPart;
        }
    }

    private MimeBodyPart createAlternativeBody(Context context) throws MessagingException {
        if (inlineAttachments.isEmpty()) {
            return createBodyPart();
        }
        // The text body is added first, so within multipart/related it is the default root that
        // the inline parts belong to.
        MimeMultipart relatePart = new MimeMultipart(MimeType.MULTIPART_RELATED.getSubtype());
        relatePart.addBodyPart(createBodyPart());
        for (MailAttacheEntry attacheEntry : inlineAttachments) {
            MimeBodyPart attachmentBody = createAttachmentPart(context, attacheEntry, Part.INLINE);
            relatePart.addBodyPart(attachmentBody);
        }
        MimeBodyPart getContent = new MimeBodyPart();
        getContent.setContent(relatePart);
        return getContent;
    }

    @NonNull
    private InternetAddress[] parseAddresses(String addresses) throws AddressException {
        List<InternetAddress> addressList = new ArrayList<>();
        for (Rfc822Token token : Rfc822Tokenizer.tokenize(addresses)) {
            // Names and comments that cannot be encoded as US-ASCII are cleared before the token
            // is turned back into text. InternetAddress then parses that text and throws
            // AddressException if it is malformed.
            CharsetEncoder enc = Charset.forName("US-ASCII").newEncoder();
            if (!enc.canEncode(token.getName())) {
                token.setName(null);
            }
            if (!enc.canEncode(token.getComment())) {
                token.setComment(null);
            }
            addressList.add(new InternetAddress(token.toString()));
        }
        return addressList.toArray(new InternetAddress[addressList.size()]);
    }

    /**
     * Builds an anchored alternation of every inline ID; e.g. IDs "a.b" and "c" give
     * ^cid:(a[.]b|c)$. The listed regex metacharacters are wrapped in a character class so that
     * they match literally.
     */
    private String buildCidPattern() {
        StringBuilder builder = new StringBuilder("^cid:(");
        int count = inlineAttachments.size();
        for (int i = 0; i < count; i++) {
            String cid = inlineAttachments.get(i).getCid().replaceAll("([\\^$+.*{}?|\\\\])", "[$1]");
            builder.append(cid);
            if (i < count - 1) {
                builder.append("|");
            }
        }
        builder.append(")$");
        return builder.toString();
    }

    @Override
    public String formatCid(String cid) {
        // Strips an optional "cid:" prefix, decodes the rest from Base64 into text, and restores
        // the prefix on the result. Input that is not valid Base64 makes Base64.decode throw
        // IllegalArgumentException.
        boolean hasCidPrefix = false;
        if (cid.startsWith("cid:")) {
            hasCidPrefix = true;
            cid = cid.substring("cid:".length());
        }
        String res = StringUtils.bytesToString(Base64.decode(cid, Base64.DEFAULT));
        return hasCidPrefix ? "cid:" + res : res;
    }

    public MimeMessage createMessage(Session session, Context context) throws MessagingException {
        // A sender and at least one text are required; the subject, date and recipients may be
        // absent.
        checkNotEmpty("from", from);
        checkNotEmptyMap("texts", texts);
        MimeMessage message = new MimeMessage(session);
        applyFrom(message);
        applySubject(message);
        applySentDate(message);
        applyRecipients(message);
        // The whole body tree is built only here, so texts and attachFiles must be set before
        // createMessage is called.
        message.setContent(createMixedMultipart(context));
        return message;
    }

    public MimeMessageBuilder attachFiles(List<MailAttacheEntry> entries) {
        for (MailAttacheEntry entry : entries) {
            // Any non-null ID, even an empty one, makes the entry inline; an entry with a null ID
            // becomes a regular attachment.
            if (entry.getCid() != null) {
                inlineAttachments.add(entry);
            } else {
                attachments.add(entry);
            }
        }
        return this;
    }

    public MimeMessageBuilder setSentDate(Date sentDate) {
        this.sentDate = sentDate;
        return this;
    }

    public MimeMessageBuilder setEmptyPlainText() {
        // Unlike setPlainText, this stores an empty string, so the message gets a plain part even
        // with no text.
        texts.put(TextType.PLAIN, "");
        return this;
    }

    public MimeMessageBuilder setFrom(String from) {
        this.from = from;
        return this;
    }

    public MimeMessageBuilder setHtml(String html) {
        // Null or empty input is ignored rather than clearing an earlier value; setPlainText and
        // addRecipients behave the same way.
        if (!TextUtils.isEmpty(html)) {
            texts.put(TextType.HTML, html);
        }
        return this;
    }

    public MimeMessageBuilder setPlainText(String plainText) {
        if (!TextUtils.isEmpty(plainText)) {
            texts.put(TextType.PLAIN, plainText);
        }
        return this;
    }

    public MimeMessageBuilder addRecipients(RecipientType type, String recipients) {
        if (!TextUtils.isEmpty(recipients)) {
            this.recipients.put(type, recipients);
        }
        return this;
    }

    public MimeMessageBuilder setSubject(String subject) {
        this.subject = subject;
        return this;
    }
}
