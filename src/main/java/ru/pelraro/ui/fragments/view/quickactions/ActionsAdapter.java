package ru.pelraro.ui.fragments.view.quickactions;

import android.view.View;
import android.view.ViewGroup;

/**
 * The actions a swiped mail list row reveals, one view each.
 */
public interface ActionsAdapter {

    int getCount();

    View getView(int position, ViewGroup parent);

    /**
     * Hands back a view this adapter made, once the row no longer shows it.
     */
    void recycleView(View view);
}
