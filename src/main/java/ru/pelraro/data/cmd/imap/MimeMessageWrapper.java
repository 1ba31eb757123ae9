/*
 * Forwards each MimeMessage method it overrides to one wrapped MimeMessage, so a caller can hold
 * an object of type MimeMessage that reads and changes another instance's headers, recipients,
 * content, flags and folder position. The constructor builds the superclass only from the wrapped
 * message's session, and no override here calls super, so the wrapper's own base headers and
 * content are never touched by these methods. Any MimeMessage method not overridden here runs
 * against that separate base state instead of the wrapped message. Changes made through the
 * wrapper land on the wrapped object, so code holding either reference sees the same result.
 */
package ru.pelraro.data.cmd.imap;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;
import java.util.Enumeration;

import javax.activation.DataHandler;
import javax.mail.Address;
import javax.mail.Flags;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.internet.MimeMessage;
import javax.mail.search.SearchTerm;

/**
 * Package-private, so only code in this package can create the wrapper; every override is a single
 * forwarding call with no extra logic, and checked exceptions from the wrapped message pass
 * through unchanged.
 */
class MimeMessageWrapper extends MimeMessage {
    /**
     * The message that every override forwards to. It is stored as given rather than copied and
     * never reassigned, so the wrapper stays bound to that one instance for its whole life.
     */
    private final MimeMessage wrapped;

    /**
     * The wrapped message must not be null: its session is read in the super call before the field
     * is assigned, so a null argument throws NullPointerException there.
     */
    public MimeMessageWrapper(MimeMessage wrapped) {
        // Gives the base class an empty message bound to the same session; that empty base state
        // is what any non-overridden MimeMessage method would read or change.
        super(wrapped.getSession());
        this.wrapped = wrapped;
    }

    @Override
    public void addFrom(Address[] addresses) throws MessagingException {
        // Appends to the wrapped message's From header, so a later getFrom through either
        // reference includes these addresses.
        wrapped.addFrom(addresses);
    }

    @Override
    public void addHeader(String name, String value) throws MessagingException {
        // Header edits made through any of the add, set and remove header methods all go to the
        // wrapped message's header set, which is also the set the header getters below read, so a
        // write followed by a read through the wrapper stays consistent.
        wrapped.addHeader(name, value);
    }

    @Override
    public void addHeaderLine(String line) throws MessagingException {
        wrapped.addHeaderLine(line);
    }

    @Override
    public void addRecipient(Message.RecipientType recipientType, Address address) throws MessagingException {
        // Recipient changes, whether given as Address objects or as a string of addresses, are
        // applied to the wrapped message, which also does any parsing of that string.
        wrapped.addRecipient(recipientType, address);
    }

    @Override
    public void addRecipients(Message.RecipientType recipientType, String addresses) throws MessagingException {
        wrapped.addRecipients(recipientType, addresses);
    }

    @Override
    public void addRecipients(Message.RecipientType recipientType, Address[] addresses) throws MessagingException {
        wrapped.addRecipients(recipientType, addresses);
    }

    @Override
    public Enumeration getAllHeaderLines() throws MessagingException {
        // The header enumerations are the wrapped message's own, returned as raw Enumeration types
        // exactly as it produces them.
        return wrapped.getAllHeaderLines();
    }

    @Override
    public Enumeration getAllHeaders() throws MessagingException {
        return wrapped.getAllHeaders();
    }

    @Override
    public Address[] getAllRecipients() throws MessagingException {
        return wrapped.getAllRecipients();
    }

    @Override
    public Object getContent() throws IOException, MessagingException {
        // Content is decoded by the wrapped message using its own DataHandler, so any IOException
        // from reading the body comes straight from it.
        return wrapped.getContent();
    }

    @Override
    public String getContentID() throws MessagingException {
        return wrapped.getContentID();
    }

    @Override
    public String[] getContentLanguage() throws MessagingException {
        return wrapped.getContentLanguage();
    }

    @Override
    public String getContentMD5() throws MessagingException {
        return wrapped.getContentMD5();
    }

    @Override
    public String getContentType() throws MessagingException {
        return wrapped.getContentType();
    }

    @Override
    public DataHandler getDataHandler() throws MessagingException {
        return wrapped.getDataHandler();
    }

    @Override
    public String getDescription() throws MessagingException {
        return wrapped.getDescription();
    }

    @Override
    public String getDisposition() throws MessagingException {
        return wrapped.getDisposition();
    }

    @Override
    public String getEncoding() throws MessagingException {
        return wrapped.getEncoding();
    }

    @Override
    public String getFileName() throws MessagingException {
        return wrapped.getFileName();
    }

    @Override
    public Flags getFlags() throws MessagingException {
        // Flags are read from the wrapped message; the returned Flags object is whatever that
        // message hands out.
        return wrapped.getFlags();
    }

    @Override
    public Folder getFolder() {
        // Folder, message number and expunged state all describe the wrapped message's place in
        // its folder, not the wrapper's, since the wrapper itself was built only from a session.
        return wrapped.getFolder();
    }

    @Override
    public Address[] getFrom() throws MessagingException {
        return wrapped.getFrom();
    }

    @Override
    public String getHeader(String name, String delimiter) throws MessagingException {
        return wrapped.getHeader(name, delimiter);
    }

    @Override
    public String[] getHeader(String name) throws MessagingException {
        return wrapped.getHeader(name);
    }

    @Override
    public InputStream getInputStream() throws IOException, MessagingException {
        // Both the decoded body stream here and the raw stream below come from the wrapped
        // message, so they reflect its content and transfer encoding.
        return wrapped.getInputStream();
    }

    @Override
    public int getLineCount() throws MessagingException {
        return wrapped.getLineCount();
    }

    @Override
    public Enumeration getMatchingHeaderLines(String[] names) throws MessagingException {
        return wrapped.getMatchingHeaderLines(names);
    }

    @Override
    public Enumeration getMatchingHeaders(String[] names) throws MessagingException {
        return wrapped.getMatchingHeaders(names);
    }

    @Override
    public String getMessageID() throws MessagingException {
        return wrapped.getMessageID();
    }

    @Override
    public int getMessageNumber() {
        return wrapped.getMessageNumber();
    }

    @Override
    public Enumeration getNonMatchingHeaderLines(String[] names) throws MessagingException {
        return wrapped.getNonMatchingHeaderLines(names);
    }

    @Override
    public Enumeration getNonMatchingHeaders(String[] names) throws MessagingException {
        return wrapped.getNonMatchingHeaders(names);
    }

    @Override
    public InputStream getRawInputStream() throws MessagingException {
        return wrapped.getRawInputStream();
    }

    @Override
    public Date getReceivedDate() throws MessagingException {
        return wrapped.getReceivedDate();
    }

    @Override
    public Address[] getRecipients(Message.RecipientType recipientType) throws MessagingException {
        return wrapped.getRecipients(recipientType);
    }

    @Override
    public Address[] getReplyTo() throws MessagingException {
        return wrapped.getReplyTo();
    }

    @Override
    public Address getSender() throws MessagingException {
        return wrapped.getSender();
    }

    @Override
    public Date getSentDate() throws MessagingException {
        return wrapped.getSentDate();
    }

    @Override
    public Session getSession() {
        // Returns the wrapped message's current session, the same one that was handed to the
        // superclass when the wrapper was built.
        return wrapped.getSession();
    }

    @Override
    public int getSize() throws MessagingException {
        // Size and line count are the wrapped message's own figures.
        return wrapped.getSize();
    }

    @Override
    public String getSubject() throws MessagingException {
        return wrapped.getSubject();
    }

    @Override
    public boolean isExpunged() {
        return wrapped.isExpunged();
    }

    @Override
    public boolean isMimeType(String mimeType) throws MessagingException {
        return wrapped.isMimeType(mimeType);
    }

    @Override
    public boolean isSet(Flags.Flag flag) throws MessagingException {
        return wrapped.isSet(flag);
    }

    @Override
    public boolean match(SearchTerm searchTerm) throws MessagingException {
        // The search term is evaluated by the wrapped message's own match method, so the term sees
        // that message and its headers.
        return wrapped.match(searchTerm);
    }

    @Override
    public void removeHeader(String name) throws MessagingException {
        wrapped.removeHeader(name);
    }

    @Override
    public Message reply(boolean replyToAll) throws MessagingException {
        // The reply is built by the wrapped message and returned as that message produces it; it
        // is not itself wrapped in a MimeMessageWrapper.
        return wrapped.reply(replyToAll);
    }

    @Override
    public Message reply(boolean replyToAll, boolean setAnswered) throws MessagingException {
        return wrapped.reply(replyToAll, setAnswered);
    }

    @Override
    public void saveChanges() throws MessagingException {
        // Updates the wrapped message's headers from its content; the wrapper's unused base
        // headers are not changed by this call.
        wrapped.saveChanges();
    }

    @Override
    public void setContent(Object object, String type) throws MessagingException {
        // Both setContent forms replace the wrapped message's body, so a later getContent or
        // writeTo through the wrapper shows the new content.
        wrapped.setContent(object, type);
    }

    @Override
    public void setContent(Multipart multipart) throws MessagingException {
        wrapped.setContent(multipart);
    }

    @Override
    public void setContentID(String cid) throws MessagingException {
        wrapped.setContentID(cid);
    }

    @Override
    public void setContentLanguage(String[] languages) throws MessagingException {
        wrapped.setContentLanguage(languages);
    }

    @Override
    public void setContentMD5(String md5) throws MessagingException {
        wrapped.setContentMD5(md5);
    }

    @Override
    public void setDataHandler(DataHandler dataHandler) throws MessagingException {
        wrapped.setDataHandler(dataHandler);
    }

    @Override
    public void setDescription(String description) throws MessagingException {
        wrapped.setDescription(description);
    }

    @Override
    public void setDescription(String description, String charset) throws MessagingException {
        wrapped.setDescription(description, charset);
    }

    @Override
    public void setDisposition(String disposition) throws MessagingException {
        wrapped.setDisposition(disposition);
    }

    @Override
    public void setFileName(String filename) throws MessagingException {
        wrapped.setFileName(filename);
    }

    @Override
    public void setFlag(Flags.Flag flag, boolean set) throws MessagingException {
        // Flag changes, single or as a set, are applied to the wrapped message.
        wrapped.setFlag(flag, set);
    }

    @Override
    public void setFlags(Flags flags, boolean set) throws MessagingException {
        wrapped.setFlags(flags, set);
    }

    @Override
    public void setFrom() throws MessagingException {
        // With no argument the wrapped message chooses the From address itself, using its own
        // session.
        wrapped.setFrom();
    }

    @Override
    public void setFrom(String address) throws MessagingException {
        wrapped.setFrom(address);
    }

    @Override
    public void setFrom(Address address) throws MessagingException {
        wrapped.setFrom(address);
    }

    @Override
    public void setHeader(String name, String value) throws MessagingException {
        wrapped.setHeader(name, value);
    }

    @Override
    public void setRecipient(Message.RecipientType recipientType, Address address) throws MessagingException {
        wrapped.setRecipient(recipientType, address);
    }

    @Override
    public void setRecipients(Message.RecipientType recipientType, String addresses) throws MessagingException {
        wrapped.setRecipients(recipientType, addresses);
    }

    @Override
    public void setRecipients(Message.RecipientType recipientType, Address[] addresses) throws MessagingException {
        wrapped.setRecipients(recipientType, addresses);
    }

    @Override
    public void setReplyTo(Address[] addresses) throws MessagingException {
        wrapped.setReplyTo(addresses);
    }

    @Override
    public void setSender(Address address) throws MessagingException {
        wrapped.setSender(address);
    }

    @Override
    public void setSentDate(Date date) throws MessagingException {
        wrapped.setSentDate(date);
    }

    @Override
    public void setSubject(String subject) throws MessagingException {
        wrapped.setSubject(subject);
    }

    @Override
    public void setSubject(String subject, String charset) throws MessagingException {
        wrapped.setSubject(subject, charset);
    }

    @Override
    public void setText(String text) throws MessagingException {
        // All three setText forms set a text body on the wrapped message; charset and subtype are
        // passed on as given.
        wrapped.setText(text);
    }

    @Override
    public void setText(String text, String charset) throws MessagingException {
        wrapped.setText(text, charset);
    }

    @Override
    public void setText(String text, String charset, String subtype) throws MessagingException {
        wrapped.setText(text, charset, subtype);
    }

    @Override
    public void writeTo(OutputStream outputStream) throws IOException, MessagingException {
        // Serializes the wrapped message, so the output carries its headers and content, not the
        // wrapper's base state.
        wrapped.writeTo(outputStream);
    }

    @Override
    public void writeTo(OutputStream outputStream, String[] ignoreList) throws IOException, MessagingException {
        // Headers named in ignoreList are left out of the output, as the wrapped message's writeTo
        // decides.
        wrapped.writeTo(outputStream, ignoreList);
    }
}
