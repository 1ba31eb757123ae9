package ru.pelraro.data.entities;

/**
 * Copies the message a reply or forward quotes into the "linked" fields of the send params, so
 * the quote can be rebuilt when the stored message is opened again for editing.
 */
public final class MsgContentToPersistParamsMapper {

    public static final MsgContentToPersistParamsMapper INSTANCE = new MsgContentToPersistParamsMapper();

    private MsgContentToPersistParamsMapper() {
    }

    public void fillLinkedMessageInfo(MailMessageContent content, SendMessagePersistParamsImpl params) {
        params.setLinkedFrom(content.getFrom());
        params.setLinkedFromFull(content.getFromFull());
        params.setLinkedTo(content.getTo());
        params.setLinkedCc(content.getCC());
        params.setLinkedBcc(content.getBcc());
        params.setLinkedSubject(content.getSubject());
        params.setLinkedHtmlBody(content.getBodyHTML());
        params.setLinkedHtmlBodyPlain(content.getBodyPlain());
        params.setLinkedDate(content.getFullDate());
    }
}
