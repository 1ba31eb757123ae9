package ru.pelraro.ui.fragments.adapter;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.ui.fragments.mailbox.filter.Filter;

/**
 * The filters of a folder's mail list (all, unread, flagged...), one of them selected; position 0
 * is the default filter.
 */
public interface MailListFiltersAdapter {

    int getSelectedPosition();

    void setSelectedPosition(int newPosition);

    /**
     * Another folder resets the selection to the default filter.
     */
    void setFolder(@NonNull MailBoxFolder newFolder);

    @NonNull
    Filter getFilter();

    void resetFilter();

    boolean isDefaultFilter();

    /**
     * Whether the filters are offered at all (there is more than the default one to choose).
     */
    boolean isShown();

    /**
     * Draws the filters again, e.g. with new counters.
     */
    void refresh();
}
