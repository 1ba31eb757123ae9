/*
 * Holds one message's sender, recipients, subject, bodies, date and inline-attachment flag in
 * final fields. An entity can be built from explicit values, as a placeholder with every field
 * null, zero or false, or from the linked-message fields of SendMessageParams. Getters return the
 * stored values unchanged. equals, hashCode and toString each use only some of the fields.
 */
package ru.pelraro.logic.content;

import ru.pelraro.ui.fragments.mailbox.newmail.MessageContentEntity;

public class MessageContentEntityImpl implements MessageContentEntity {

    private final String id;
    private final String fromFull;
    private final String from;
    private final String to;
    private final String cc;
    private final String bcc;
    private final String subject;
    private final String bodyHtml;
    private final String bodyPlain;
    private final boolean inlineAttaches;

    private final long fullDate;

    /**
     * All parameters but two are Strings, so the order matters: subj comes after bcc, and id comes
     * before bodyHTML; a swap still compiles.
     */
    public MessageContentEntityImpl(String fromFull, String from, String to, String cc, String bcc, String subj, String id, String bodyHTML, String bodyPlain, long fullDate, boolean inlineAttaches) {
        this.fromFull = fromFull;
        this.from = from;
        this.to = to;
        this.cc = cc;
        this.bcc = bcc;
        this.bodyPlain = bodyPlain;
        this.fullDate = fullDate;
        this.subject = subj;
        this.id = id;
        this.bodyHtml = bodyHTML;
        this.inlineAttaches = inlineAttaches;
    }

    public static MessageContentEntityImpl createEmpty() {
        // Two empty entities compare equal, since every compared field is null on both sides and
        // both dates are 0.
        return new MessageContentEntityImpl(null, null, null, null, null, null, null, null, null, 0, false);
    }

    public static MessageContentEntity fromSendMessageParams(SendMessageParams params) {
        // The id comes from the sending-mode message id, and the plain body comes from
        // getLinkedHtmlBodyPlain; the other fields map one-to-one onto the linked getters.
        return new MessageContentEntityImpl(params.getLinkedFromFull(), params.getLinkedFrom(), params.getLinkedTo(),
                params.getLinkedCc(), params.getLinkedBcc(), params.getLinkedSubject(), params.getSendingModeMessageId(),
                params.getLinkedHtmlBody(), params.getLinkedHtmlBodyPlain(), params.getLinkedDate(), params.isHasInlineAttaches());
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getFrom() {
        return from;
    }

    @Override
    public String getFromFull() {
        return fromFull;
    }

    @Override
    public String getTo() {
        return to;
    }

    @Override
    public String getCC() {
        return cc;
    }

    @Override
    public String getBcc() {
        return bcc;
    }

    @Override
    public long getFullDate() {
        return fullDate;
    }

    @Override
    public String getSubject() {
        return subject;
    }

    @Override
    public String getBodyPlain() {
        return bodyPlain;
    }

    @Override
    public String getBodyHTML() {
        return bodyHtml;
    }

    @Override
    public boolean hasInlineAttaches() {
        return inlineAttaches;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof MessageContentEntityImpl)) return false;

        MessageContentEntityImpl that = (MessageContentEntityImpl) o;

        // Compares fullDate, fromFull, to, cc, subject, id, bodyPlain and bodyHtml with null-safe
        // checks; from, bcc and inlineAttaches are not compared, so entities that differ only in
        // those count as equal.
        if (fullDate != that.fullDate) return false;
        if (fromFull != null ? !fromFull.equals(that.fromFull) : that.fromFull != null)
            return false;
        if (to != null ? !to.equals(that.to) : that.to != null) return false;
        if (cc != null ? !cc.equals(that.cc) : that.cc != null) return false;
        if (subject != null ? !subject.equals(that.subject) : that.subject != null)
            return false;
        if (id != null ? !id.equals(that.id) : that.id != null) return false;
        if (bodyPlain != null ? !bodyPlain.equals(that.bodyPlain) : that.bodyPlain != null)
            return false;
        return !(bodyHtml != null ? !bodyHtml.equals(that.bodyHtml) : that.bodyHtml != null);
    }

    @Override
    public int hashCode() {
        // Folds in the same eight fields that equals compares, each multiplied in turn by 31, so
        // equal entities get equal hashes.
        int result = fromFull != null ? fromFull.hashCode() : 0;
        result = 31 * result + (to != null ? to.hashCode() : 0);
        result = 31 * result + (cc != null ? cc.hashCode() : 0);
        // Folds the long into an int by XORing its high and low 32 bits; for fullDate = 2^32 + 5
        // the high half is 1, and 5 ^ 1 gives 4.
        result = 31 * result + (int) (fullDate ^ (fullDate >>> 32));
        result = 31 * result + (subject != null ? subject.hashCode() : 0);
        result = 31 * result + (id != null ? id.hashCode() : 0);
        result = 31 * result + (bodyPlain != null ? bodyPlain.hashCode() : 0);
        result = 31 * result + (bodyHtml != null ? bodyHtml.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Prints only fromFull, to, cc, the date and the subject, so ids, bcc and both bodies
        // never appear in logs.
        return "MessageContentEntityImpl{" +
                "mFromFull='" + fromFull + '\'' +
                ", mTo='" + to + '\'' +
                ", mCC='" + cc + '\'' +
                ", mFullDate=" + fullDate +
                ", mSubj='" + subject + '\'' +
                '}';
    }
}
