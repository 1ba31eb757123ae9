package ru.pelraro.logic.content;

import androidx.annotation.Nullable;

/**
 * Role of a folder as the server names it in the "type" column; any name it does not know is a
 * user folder.
 */
public enum FolderType {
    USER("user"),
    HEADER("header"),
    INBOX("inbox"),
    SPAM("spam"),
    TRASH("trash"),
    CHILD_TRASH("child_trash"),
    SENT("sent"),
    DRAFTS("drafts"),
    ARCHIVE("archive"),
    TO_MYSELF("to_myself");

    private final String type;

    FolderType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public static FolderType fromType(@Nullable String type) {
        for (FolderType folderType : values()) {
            if (folderType.type.equals(type)) {
                return folderType;
            }
        }
        return USER;
    }
}
