package ru.pelraro.ui.quickactions.folders;

/**
 * The data side of the folders watched by the quick actions. The component names it for its view model; no screen in the tree
 * calls it yet, so it has no members.
 */
public interface FoldersWatcherInteractor {
}
