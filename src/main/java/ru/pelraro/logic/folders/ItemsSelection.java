package ru.pelraro.logic.folders;

/**
 * A source of selected mail items whose count adds to a grouped selection.
 */
public interface ItemsSelection {

    int getSelectedItemsCount();
}
