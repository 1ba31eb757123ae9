/*
 * Copies messages through the MailMessage copy constructor and adds hasReminder to equality and
 * hashing, so a change in the reminder alone still counts as a change.
 */
package ru.pelraro.logic.eventcache.descriptor;

import java.util.Objects;

import ru.pelraro.data.entities.MailMessage;

public class MessageDescriptor extends BaseFieldDescriptor<MailMessage> {

    @Override
    public MailMessage copy(MailMessage original) {
        return new MailMessage(original);
    }

    @Override
    public boolean equals(MailMessage value, MailMessage other) {
        return super.equals(value, other) && value.hasReminder() == other.hasReminder();
    }

    @Override
    public int hashCode(MailMessage value) {
        return Objects.hash(super.hashCode(value), value.hasReminder());
    }
}
