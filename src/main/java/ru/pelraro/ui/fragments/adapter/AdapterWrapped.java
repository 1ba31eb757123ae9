package ru.pelraro.ui.fragments.adapter;

/**
 * An adapter that stands around another one and reports the item count of the list it shows.
 */
public interface AdapterWrapped {

    int getItemCount();
}
