package ru.pelraro.logic.content;

/**
 * How a folder shared by another mailbox is kept: not shared, taken into this mailbox, or hidden.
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
}
