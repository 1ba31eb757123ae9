package ru.pelraro.ui.fragments.view;

/**
 * Actions on a whole thread, offered by its header and the toolbar of the thread screen.
 */
public interface ThreadActionListener {

    boolean isFlagged();

    void onSpam();

    void onArchive();

    void onDelete();

    void onMove();

    void onToggleFlag();
}
