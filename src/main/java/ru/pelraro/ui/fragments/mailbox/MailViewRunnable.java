/*
 * When run, triggers MailViewFragment.onDelayedRefresh for the fragment given at construction.
 */
package ru.pelraro.ui.fragments.mailbox;

public final class MailViewRunnable implements Runnable {
  public final MailViewFragment fragment;

  public MailViewRunnable(final MailViewFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    MailViewFragment.onDelayedRefresh(fragment);
  }
}
