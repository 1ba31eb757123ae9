/*
 * Maps a MarkOperation to a pair of strings, an action ("set" or "unset") and a mark ("unread" or
 * "flagged"), for use in sync requests.
 */
package ru.pelraro.data.cmd.database.sync;

import androidx.annotation.NonNull;

import ru.pelraro.logic.cmd.MarkOperation;

public enum MarkSyncOperation {

    SET_UNREAD("set", "unread"),
    UNSET_UNREAD("unset", "unread"),
    SET_FLAGGED("set", "flagged"),
    UNSET_FLAGGED("unset", "flagged");

    private final String mAction;
    private final String mMark;

    MarkSyncOperation(String action, String mark) {
        mAction = action;
        mMark = mark;
    }


    /**
     * Maps each of the four handled MarkOperation values to one constant, so FLAG_UNSET gives
     * UNSET_FLAGGED, whose getAction() is "unset" and whose getMark() is "flagged". Any other
     * value reaches the IllegalArgumentException.
     */
    public static MarkSyncOperation fromMarkOperation(@NonNull MarkOperation op) {
        switch (op) {
            case UNREAD_SET:
                return SET_UNREAD;
            case UNREAD_UNSET:
                return UNSET_UNREAD;
            case FLAG_SET:
                return SET_FLAGGED;
            case FLAG_UNSET:
                return UNSET_FLAGGED;
        }
        throw new IllegalArgumentException("Should not be thrown");
    }

    public String getAction() {
        return mAction;
    }

    public String getMark() {
        return mMark;
    }
}
