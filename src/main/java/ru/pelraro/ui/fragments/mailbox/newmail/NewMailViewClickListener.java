/*
 * Handles view clicks for one NewMailFragment, passing that fragment and the clicked view to the
 * static NewMailFragment.clickAccountSpinner.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.view.View;

public final class NewMailViewClickListener implements View.OnClickListener {

    public NewMailViewClickListener(NewMailFragment fragment) {
        this.fragment = fragment;
    }

    public final NewMailFragment fragment;

    @Override
    public final void onClick(View it) {
        NewMailFragment.clickAccountSpinner(fragment, it);
    }
}
