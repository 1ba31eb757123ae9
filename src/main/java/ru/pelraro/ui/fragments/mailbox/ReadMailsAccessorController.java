package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.logic.folders.interactor.ItemsListParams;
import ru.pelraro.ui.fragments.adapter.EndlessAdapterLoader;

/**
 * Loads the items that the reader pages through, and more of them as the reader reaches the end.
 */
interface ReadMailsAccessorController extends EndlessAdapterLoader.AdapterListener {

    void loadItems(ItemsListParams<?> params);

    /**
     * Asks for fresh items of the list loaded last.
     */
    void refreshItems();
}
