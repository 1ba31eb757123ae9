package ru.pelraro.logic.folders;

import androidx.annotation.NonNull;

import ru.pelraro.logic.header.HeaderInfo;

/**
 * What the list does when an item is opened: the controller resolves the item's header and hands
 * it over.
 */
public interface OpenItemAction {

    void open(@NonNull HeaderInfo headerInfo);
}
