/*
 * Maps a list position to its AdapterConvertPositionInfo and accepts RecyclerView adapter data
 * observers; reset makes the mapping be worked out again.
 */
package ru.pelraro.ui.fragments.adapter;

import androidx.recyclerview.widget.RecyclerView;

import ru.pelraro.logic.cmd.Observable;

public interface ListPositionsConverter extends Observable<RecyclerView.AdapterDataObserver> {
    AdapterConvertPositionInfo getPositionInfo(final int position) throws IndexOutOfBoundsException;


    /**
     * The positions are worked out anew.
     */
    void reset();
}
