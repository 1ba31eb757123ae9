package ru.pelraro.ui.fragments.mailbox.newmail;

import androidx.annotation.Nullable;

/**
 * How the new mail screen was opened; passed between screens by its name.
 */
public enum WayToOpenNewEmail {
    OTHER,
    REPLY,
    FORWARD,
    REDIRECT,
    DRAFT,
    SHARE_WITH_MYSELF,
    FROM_SHORTCUT_TO_MYSELF;

    /**
     * The constant of that name, or null for a name that is not one of them.
     */
    @Nullable
    public static WayToOpenNewEmail from(String name) {
        for (WayToOpenNewEmail way : values()) {
            if (way.name().equals(name)) {
                return way;
            }
        }
        return null;
    }
}
