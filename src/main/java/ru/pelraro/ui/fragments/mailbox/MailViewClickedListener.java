/*
 * Forwards a click on the mail message container to MailViewFragment.onMailClicked; no view is
 * passed, only the held fragment.
 */
package ru.pelraro.ui.fragments.mailbox;

import com.bridelio.android.view.web.MailMessageContainer;

public final class MailViewClickedListener implements MailMessageContainer.ClickListener {
  public final MailViewFragment fragment;

  public MailViewClickedListener(final MailViewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClicked() {
    MailViewFragment.onMailClicked(fragment);
  }
}
