/*
 * Answers whether the mail list may scroll: only when MailsAbstractFragment.isNotInEditMode
 * reports true for the held fragment.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.ui.fragments.MailList;

public final class MailsQaEnableInfoProvider implements MailList.QaEnableInfo {
  public final MailsAbstractFragment fragment;

  public MailsQaEnableInfoProvider(final MailsAbstractFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final boolean canScroll() {
    return MailsAbstractFragment.isNotInEditMode(fragment);
  }
}
