package ru.pelraro.data.entities;

/**
 * What a draft answers: a reply to or a forward of the message named by its reply or forward
 * message id. Stored by name; parcelled by ordinal.
 */
public enum DraftType {
    REPLY,
    FORWARD
}
