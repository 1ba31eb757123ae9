package ru.pelraro.logic.content;

/**
 * Kind of entity a mail list reference points to.
 */
public enum MailEntityType {
    MESSAGE,
    THREAD,
    META_THREAD
}
