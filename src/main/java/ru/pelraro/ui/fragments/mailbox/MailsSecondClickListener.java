/*
 * Forwards clicks to MailsFragment.onMailsSecondClick with the held fragment and the clicked view.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

public final class MailsSecondClickListener implements View.OnClickListener {
  public final MailsFragment fragment;

  public MailsSecondClickListener(final MailsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(final View view) {
    MailsFragment.onMailsSecondClick(fragment, view);
  }
}
