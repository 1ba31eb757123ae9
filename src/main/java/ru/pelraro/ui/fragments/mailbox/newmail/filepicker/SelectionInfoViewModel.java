package ru.pelraro.ui.fragments.mailbox.newmail.filepicker;

/**
 * What the picker shows about the current selection: how many files and their total size.
 */
public interface SelectionInfoViewModel {

    int getTotalItems();

    long getTotalSize();
}
