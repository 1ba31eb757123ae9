package ru.pelraro.ui.fragments.adapter;

import android.view.View;

/**
 * Told when an item of a list is clicked, with the item and the clicked view.
 */
public interface OnItemClickListener<T> {

    void onItemClick(T item, View view);
}
