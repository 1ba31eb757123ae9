package ru.pelraro.ui.folder.chooser;

/**
 * The data side of the folder chooser. The component names it for its view model; no screen in the tree
 * calls it yet, so it has no members.
 */
public interface FolderChooserInteractor {
}
