package ru.pelraro.logic.content;

/**
 * The kind of a folder, kept in the folder table's `type` column by its name in {@link #getType()}.
 */
public enum FolderType {
    USER("user"),
    INBOX("inbox"),
    SENT("sent"),
    DRAFTS("drafts"),
    SPAM("spam"),
    TRASH("trash"),
    CHILD_TRASH("child_trash"),
    ARCHIVE("archive"),
    OUTBOX("outbox"),
    TO_MYSELF("to_myself"),
    HEADER("header");

    private final String type;

    FolderType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * An unknown or missing name is a user folder, the column's default.
     */
    public static FolderType fromType(String type) {
        for (FolderType folderType : values()) {
            if (folderType.type.equals(type)) {
                return folderType;
            }
        }
        return USER;
    }

    public static FolderType getFolderEnum(String type) {
        return fromType(type);
    }
}
