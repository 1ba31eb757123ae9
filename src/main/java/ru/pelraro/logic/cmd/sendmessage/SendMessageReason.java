package ru.pelraro.logic.cmd.sendmessage;

/**
 * Why a message is being sent out: saved as a draft, sent now, or sent at a scheduled time.
 */
public enum SendMessageReason {
    NEW_MAIL,
    DRAFT,
    SCHEDULE
}
