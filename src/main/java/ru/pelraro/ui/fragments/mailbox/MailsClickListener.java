/*
 * Forwards clicks to MailsFragment.onMailsClick with the held fragment and the clicked view.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

public final class MailsClickListener implements View.OnClickListener {
  public final MailsFragment fragment;

  public MailsClickListener(final MailsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(final View view) {
    MailsFragment.onMailsClick(fragment, view);
  }
}
