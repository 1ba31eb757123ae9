package ru.pelraro.ui.fragments;

import ru.pelraro.ui.fragments.view.toolbar.bottom.HideableViewsIdProvider;

/**
 * A hideable bar that is replaced by another one on a transition; it is told which transition
 * takes place.
 */
public interface ReplacingHideableView {

    void setVariant(HideableViewsIdProvider.ReplacingHideableViewVariant variant);
}
