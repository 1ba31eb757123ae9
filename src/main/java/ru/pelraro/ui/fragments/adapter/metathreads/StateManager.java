/*
 * Lets a row holder ask whether selection mode is active and report each selection change along
 * with the gesture that caused it.
 */
package ru.pelraro.ui.fragments.adapter.metathreads;

import androidx.annotation.NonNull;

import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.content.OnMailItemSelectedListener;

public interface StateManager {
    boolean isInSelectionMode();
    void onSelectionChanged(@NonNull MetaThread item, boolean selected, OnMailItemSelectedListener.SelectionChangedReason selectionChangedReason);
}
