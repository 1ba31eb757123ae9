/*
 * Walks a javax.mail message tree once, in the constructor, and records every part as an Entry in
 * depth-first pre-order. Each Entry keeps its parent and its index path from the root. Later
 * queries run over that flat list: findEntries filters by MIME type, and buildAlternatives decides
 * which text parts become the body and which HTML parts are appended as inline fragments,
 * gathering them in a ContentAlternatives. Before content is read from an IMAP body part, Entry
 * rewrites the transfer encodings "7-bit" and "8-bit" in its parsed structure through reflection,
 * so the content is decoded under the standard names.
 */
package ru.pelraro.data.cmd.imap;

import android.text.TextUtils;

import com.huawei.hms.utils.IOUtils;
import com.sun.mail.imap.IMAPBodyPart;
import com.sun.mail.imap.protocol.BODYSTRUCTURE;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;

class MessageStructure {

    /**
     * Holds at most one HTML body and one plain body, plus inline HTML fragments in the order they
     * were added. A later addBody call of the same kind replaces the earlier value.
     */
    public static class ContentAlternatives {
        private final List<String> htmlParts = new ArrayList<>();
        private String plainText;
        private String html;

        private String convertNewlinesToBr(String input) {
            // Escapes HTML special characters first, then turns each CRLF, LF or CR into one
            // <br/>. CRLF is listed first so a Windows line ending yields one break, not two; e.g.
            // "a<b\r\nc" becomes "a&lt;b<br/>c".
            return TextUtils.htmlEncode(input).replaceAll("(\r\n)|\n|\r", "<br/>");
        }

        private String getMainText() {
            // Prefers the trimmed HTML body. When html is null or empty it falls back to the
            // escaped plain text, which is "" if no plain body was set.
            return TextUtils.isEmpty(html) ? convertNewlinesToBr(getPlainText()) : html.trim();
        }

        public String toHtml() {
            if (htmlParts.isEmpty()) {
                return getMainText();
            }
            // Fragments follow the main text, each preceded by <p/>; e.g. main "A" with fragments
            // "B" and "C" gives "A<p/>B<p/>C".
            return getMainText() + "<p/>" + TextUtils.join("<p/>", htmlParts);
        }

        public String getPlainText() {
            return TextUtils.isEmpty(plainText) ? "" : plainText.trim();
        }

        /**
         * Routes by MIME type: text/html and the AMP HTML type set html, and any other type sets
         * plainText. The HTML and plain branches cast the decoded content straight to String.
         */
        public void addBody(MessageStructure.Entry entry) throws MessagingException, IOException {
            if (entry.isMimeType(MimeType.TEXT_HTML)) {
                html = (String) entry.getContent();
            } else if (entry.isMimeType(MimeType.TEXT_AMP_HTML)) {
                // AMP HTML content is read as a raw decoded stream and converted as UTF-8.
                InputStream content = (InputStream) entry.getContent();
                byte[] buf = IOUtils.toByteArray(content);
                html = new String(buf, StandardCharsets.UTF_8);
            } else {
                plainText = (String) entry.getContent();
            }
        }

        /**
         * Equality and hashCode look only at html and plainText; the fragments in htmlParts do not
         * take part.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ContentAlternatives that = (ContentAlternatives) o;

            if (html != null ? !html.equals(that.html) : that.html != null) return false;
            return plainText != null ? plainText.equals(that.plainText) : that.plainText == null;
        }

        public void addInlinePart(MessageStructure.Entry entry) throws IOException, MessagingException {
            htmlParts.add((String) entry.getContent());
        }

        @Override
        public int hashCode() {
            int result = html != null ? html.hashCode() : 0;
            result = 31 * result + (plainText != null ? plainText.hashCode() : 0);
            return result;
        }
    }

    /**
     * Wraps one Part together with its parent Entry (null for the root) and its index path. For
     * example, [0, 1, 0] is the first child of the second child of the root, whose own path is
     * [0].
     */
    public static class Entry {
        private final Entry parent;
        private final List<Integer> path;
        private final Part wrappedPart;

        public Entry(Entry parent, List<Integer> path, Part wrappedPart) {
            this.parent = parent;
            this.path = path;
            this.wrappedPart = wrappedPart;
        }

        /**
         * Replaces the non-standard transfer encodings "7-bit" and "8-bit" with "7bit" and "8bit".
         *
         * @param imapBodyPart messagePart
         * @throws MessagingException if the encoding can't be read
         */
        private void fixEncoding(IMAPBodyPart imapBodyPart) throws MessagingException {
            String encoding = imapBodyPart.getEncoding();
            if (TextUtils.isEmpty(encoding)) {
                return;
            }
            // Any other value passes through unchanged, and the match is case-sensitive, so
            // "7-BIT" is not rewritten.
            switch (encoding) {
                case "7-bit":
                    setEncoding(imapBodyPart, "7bit");
                    break;
                case "8-bit":
                    setEncoding(imapBodyPart, "8bit");
                    break;
            }
        }

        private void setEncoding(IMAPBodyPart imapBodyPart, String encoding) {
            try {
                // Reads the private "bs" field of IMAPBodyPart as a BODYSTRUCTURE and overwrites
                // its encoding. If the field is missing or not accessible, the part is left as it
                // was and nothing is reported.
                Field bsField = IMAPBodyPart.class.getDeclaredField("bs");
                bsField.setAccessible(true);
                BODYSTRUCTURE bodystructure = (BODYSTRUCTURE) bsField.get(imapBodyPart);
                bodystructure.encoding = encoding;
            } catch (NoSuchFieldException | IllegalAccessException ignored) {
                // ignore
            }
        }

        public String getContentId() throws MessagingException {
            // Only IMAP body parts report a Content-ID here; any other Part type yields null,
            // which hasContentId treats as absent.
            if (wrappedPart instanceof IMAPBodyPart) {
                return ((IMAPBodyPart) wrappedPart).getContentID();
            }
            return null;
        }

        protected Object getContent() throws MessagingException, IOException {
            if (wrappedPart instanceof IMAPBodyPart) {
                // The encoding is patched before getContent, so the content is decoded under the
                // corrected name.
                fixEncoding((IMAPBodyPart) wrappedPart);
            }
            return wrappedPart.getContent();
        }

        public String getContentType() throws MessagingException {
            return wrappedPart.getContentType();
        }

        public String getFileName() throws MessagingException {
            return wrappedPart.getFileName();
        }

        public List<Integer> getPath() {
            return path;
        }

        public long getSize() throws MessagingException {
            return wrappedPart.getSize();
        }

        public boolean hasContentId() throws MessagingException {
            return !TextUtils.isEmpty(getContentId());
        }

        public boolean hasFileName() throws MessagingException {
            return !TextUtils.isEmpty(wrappedPart.getFileName());
        }

        /**
         * Starts at the direct parent, so the entry's own type is not checked; for the root the
         * loop ends at once and the result is false.
         */
        public boolean hasAncestorOfType(MimeType mimeType) throws MessagingException {
            Entry ancestor = parent;
            while (ancestor != null) {
                if (ancestor.isMimeType(mimeType)) {
                    return true;
                }
                ancestor = ancestor.parent;
            }
            return false;
        }

        public boolean isAttachment() throws MessagingException {
            // Case-insensitive match on the disposition; a part with no disposition is neither an
            // attachment nor inline.
            return Part.ATTACHMENT.equalsIgnoreCase(wrappedPart.getDisposition());
        }

        public boolean isInline() throws MessagingException {
            return Part.INLINE.equalsIgnoreCase(wrappedPart.getDisposition());
        }

        public boolean isMimeType(MimeType mimeType) throws MessagingException {
            return wrappedPart.isMimeType(mimeType.toString());
        }

        @Override
        public String toString() {
            String contentType;
            try {
                contentType = getContentType();
            } catch (MessagingException e) {
                contentType = "no-content-type";
            }
            // Renders the path joined by colons plus the content type, e.g. "0:1:0 text/plain". A
            // failing content-type lookup shows as "no-content-type", so toString does not pass
            // the MessagingException on.
            return TextUtils.join(":", getPath()) + " " + contentType;
        }
    }

    /**
     * Filled only by the constructor, in pre-order: each parent precedes its children, and
     * siblings keep their multipart order.
     */
    private List<MessageStructure.Entry> entries = new LinkedList<>();

    public MessageStructure(Message msg) throws IOException, MessagingException {
        collectParts(msg, Collections.singletonList(0), null);
    }

    /**
     * The entry is added before recursing, which produces the pre-order. Each child gets a fresh
     * copy of the path extended by its own index, so no two entries share a path list.
     */
    private void collectParts(Part messagePart, List<Integer> parentsInParts, Entry parent) throws MessagingException, IOException {
        Entry entry = new Entry(parent, parentsInParts, messagePart);
        entries.add(entry);

        if (messagePart.isMimeType(MimeType.MULTIPART.toString())) {
            Multipart multipart = (Multipart) messagePart.getContent();
            for (int i = 0; i < multipart.getCount(); i++) {
                BodyPart nestedPart = multipart.getBodyPart(i);
                ArrayList<Integer> list = new ArrayList<>(parentsInParts.size() + 1);
                list.addAll(parentsInParts);
                list.add(i);
                collectParts(nestedPart, list, entry);
            }
        }
    }

    public MessageStructure.ContentAlternatives buildAlternatives() throws MessagingException, IOException {
        MessageStructure.ContentAlternatives alternatives = new MessageStructure.ContentAlternatives();

        // If a multipart/alternative exists anywhere in the message, only text entries beneath one
        // are body candidates; otherwise every entry matching MimeType.TEXT is.
        boolean hasNestedAlternatives = !findEntries(MimeType.MULTIPART_ALTERNATIVE).isEmpty();
        for (MessageStructure.Entry textEntry : findEntries(MimeType.TEXT)) {
            boolean skipThis = hasNestedAlternatives && !textEntry.hasAncestorOfType(MimeType.MULTIPART_ALTERNATIVE);
            // A candidate becomes a body only if it has no file name and no attachment
            // disposition; because addBody overwrites, the last such HTML part and the last such
            // plain part in pre-order win. Otherwise, an inline HTML part with a file name becomes
            // a fragment, and anything else is dropped.
            if (!skipThis && !textEntry.hasFileName() && !textEntry.isAttachment()) {
                alternatives.addBody(textEntry);

            } else if (textEntry.isMimeType(MimeType.TEXT_HTML)
                    && textEntry.isInline()
                    && textEntry.hasFileName()) {
                alternatives.addInlinePart(textEntry);
            }
        }
        return alternatives;
    }

    public List<Entry> getEntries() {
        // Returns the internal list itself, not a copy.
        return entries;
    }

    public List<MessageStructure.Entry> findEntries(MimeType mimeType) throws MessagingException {
        // Keeps the pre-order of the flat list.
        List<MessageStructure.Entry> entries = new LinkedList<>();
        for (MessageStructure.Entry entry : this.entries) {
            if (entry.isMimeType(mimeType)) {
                entries.add(entry);
            }
        }
        return entries;
    }
}
