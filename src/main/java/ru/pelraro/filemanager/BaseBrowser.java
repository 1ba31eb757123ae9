package ru.pelraro.filemanager;

/**
 * The screen a file chooser's fragments live in: it keeps the selection and returns it.
 */
public interface BaseBrowser {

    /**
     * True when any number of files may be picked.
     */
    boolean hasNoSelectionLimit();

    void setItemSelected(SelectedFileInfo info, boolean selected);

    boolean isSelected(SelectedFileInfo info);

    /**
     * Shows the current selection (count, action) after it changed.
     */
    void updateSelectionUi();
}
