/*
 * Forwards clicks to NewFilterFragment.onApplyToInboxClicked with the held fragment and the
 * clicked view.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

public final class NewFilterThirdClickListener implements View.OnClickListener {
  public final NewFilterFragment fragment;

  public NewFilterThirdClickListener(final NewFilterFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(final View view) {
    NewFilterFragment.onApplyToInboxClicked(fragment, view);
  }
}
