package ru.pelraro.logic.usecase;

import androidx.annotation.Nullable;

import ru.pelraro.data.entities.MailThreadRepresentation;

/**
 * The state of a thread in a folder, as LoadRepresentationUseCase reports it: its representation
 * there, or none when the thread no longer has mails in that folder.
 */
public class ThreadState {

    @Nullable
    private final MailThreadRepresentation representation;

    public ThreadState(@Nullable MailThreadRepresentation representation) {
        this.representation = representation;
    }

    @Nullable
    public MailThreadRepresentation getRepresentation() {
        return representation;
    }

    /**
     * Whether the thread has left the folder (its mails were moved or deleted).
     */
    public boolean isRemoved() {
        return representation == null;
    }
}
