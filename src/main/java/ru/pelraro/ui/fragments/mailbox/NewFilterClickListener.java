/*
 * Forwards clicks to NewFilterFragment.onMarkAsReadClicked with the held fragment and the clicked
 * view.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

public final class NewFilterClickListener implements View.OnClickListener {
  public final NewFilterFragment fragment;

  public NewFilterClickListener(final NewFilterFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(final View view) {
    NewFilterFragment.onMarkAsReadClicked(fragment, view);
  }
}
