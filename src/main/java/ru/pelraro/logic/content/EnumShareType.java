package ru.pelraro.logic.content;

/**
 * How a folder is shared, kept in the folder table's `share` column by its name in
 * {@link #getType()}: not shared, taken from another mailbox, or taken and hidden.
 */
public enum EnumShareType {
    NONE("none"),
    TAKE("take"),
    HIDE("hide");

    private final String type;

    EnumShareType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    /**
     * An unknown or missing name is not shared, the column's default.
     */
    public static EnumShareType fromType(String type) {
        for (EnumShareType shareType : values()) {
            if (shareType.type.equals(type)) {
                return shareType;
            }
        }
        return NONE;
    }
}
