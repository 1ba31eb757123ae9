package ru.pelraro.data.entities;

/**
 * What a draft answers: a reply to or a forward of the message named by its reply or forward
 * message id. Stored by name; parcelled by ordinal. NULL is the name the draft_type columns store
 * by default (their defaultValue), for a mail that answers nothing.
 */
public enum DraftType {
    REPLY,
    FORWARD,
    NULL
}
