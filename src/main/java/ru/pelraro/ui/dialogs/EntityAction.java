/*
 * Ties each user action to three request codes, one per entity kind, and converts in both
 * directions. getCode picks an action's code by Entity. from and getEntity scan all actions to
 * recover the action, or the entity kind, from a code.
 */
package ru.pelraro.ui.dialogs;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.ui.RequestCode;

public enum EntityAction {

    MOVE(RequestCode.MOVE_MAIL, RequestCode.MOVE_THREAD, RequestCode.MOVE_COMMON),
    SPAM(RequestCode.SPAM_MAIL, RequestCode.SPAM_THREAD, RequestCode.SPAM_COMMON),
    UNSPAM(RequestCode.UNSPAM_MAIL, RequestCode.UNSPAM_THREAD, RequestCode.UNSPAM_COMMON),
    REMOVE(RequestCode.REMOVE_MAIL, RequestCode.REMOVE_THREAD, RequestCode.REMOVE_COMMON),
    REMOVE_FROM_TRASH(RequestCode.REMOVE_FROM_TRASH_MAIL, RequestCode.REMOVE_FROM_TRASH_THREAD, RequestCode.REMOVE_FROM_TRASH_COMMON),
    ARCHIVE(RequestCode.ARCHIVE_MAIL, RequestCode.ARCHIVE_THREAD, RequestCode.ARCHIVE_COMMON),
    UNSUBSCRIBE(RequestCode.UNSUBSCRIBE_MAIL, RequestCode.UNSUBSCRIBE_THREAD, RequestCode.UNSUBSCRIBE_COMMON);

    private final RequestCode[] mCodes;

    /**
     * Slots 0, 1 and 2 line up with the ordinals of Entity.MAIL, THREAD and COMMON. Reordering
     * either the parameters or the Entity constants breaks getCode and getEntity.
     */
    EntityAction(RequestCode codeForMail, RequestCode codeForThread, RequestCode codeForAnyEntity) {
        mCodes = new RequestCode[] {
                codeForMail,
                codeForThread,
                codeForAnyEntity
        };
    }

    public enum Entity {
        MAIL,
        THREAD,
        COMMON
    }

    @Nullable
    public static EntityAction from(RequestCode requestCode) {
        for (EntityAction action : values()) {
            for (RequestCode supportedCode : action.mCodes) {
                if (supportedCode == requestCode) {
                    return action;
                }
            }
        }
        return null;
    }

    @Nullable
    public static Entity getEntity(RequestCode requestCode) {
        for (EntityAction action : values()) {
            for (int i = 0; i < action.mCodes.length; i++) {
                if (action.mCodes[i] == requestCode) {
                    // The matching slot index becomes an Entity by ordinal. For example,
                    // SPAM_THREAD sits at index 1 of SPAM, which gives THREAD.
                    return Entity.values()[i];
                }
            }
        }
        return null;
    }

    public RequestCode getCode(Entity receiver) {
        // receiver must not be null. For example, MOVE.getCode(COMMON) reads slot 2 and returns
        // MOVE_COMMON.
        return mCodes[receiver.ordinal()];
    }
}
