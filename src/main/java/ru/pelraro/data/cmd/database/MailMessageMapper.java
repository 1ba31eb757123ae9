package ru.pelraro.data.cmd.database;

import ru.pelraro.data.entities.MailMessage;

/**
 * Maps a message received from the server onto the stored one; the stored row keeps its own
 * generated id, so that it can be updated in place.
 */
class MailMessageMapper {

    void map(MailMessage from, MailMessage to) {
        Integer generatedId = to.getGeneratedId();
        to.mapFrom(from, to);
        to.setGeneratedId(generatedId);
    }
}
