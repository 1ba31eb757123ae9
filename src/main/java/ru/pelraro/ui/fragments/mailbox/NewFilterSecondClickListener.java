/*
 * Forwards clicks to NewFilterFragment.onAddContactClicked with the held fragment and the clicked
 * view.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

public final class NewFilterSecondClickListener implements View.OnClickListener {
  public final NewFilterFragment fragment;

  public NewFilterSecondClickListener(final NewFilterFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(final View view) {
    NewFilterFragment.onAddContactClicked(fragment, view);
  }
}
