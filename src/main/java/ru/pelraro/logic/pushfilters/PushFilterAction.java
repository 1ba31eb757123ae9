package ru.pelraro.logic.pushfilters;

/**
 * A recorded click on a filter switch, with the state the switch had before it, so the change can
 * be rolled back.
 */
public interface PushFilterAction {

    long getItemId();

    boolean getPreviousState();

    Type getType();

    /**
     * Whether a single filter item or a whole group switch was clicked.
     */
    enum Type {
        ITEM_CLICK,
        GROUP_CLICK
    }
}
