/*
 * When run, calls MailsFragment.onMailsUpdate for the fragment given at construction.
 */
package ru.pelraro.ui.fragments.mailbox;

public final class MailsUpdateRunnable implements Runnable {
  public final MailsFragment fragment;

  public MailsUpdateRunnable(final MailsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    MailsFragment.onMailsUpdate(fragment);
  }
}
