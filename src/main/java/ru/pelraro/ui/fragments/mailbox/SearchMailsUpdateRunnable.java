/*
 * When run, calls SearchMailsFragment.refreshSearchHintStatic for the fragment given at
 * construction.
 */
package ru.pelraro.ui.fragments.mailbox;

public final class SearchMailsUpdateRunnable implements Runnable {
  public final SearchMailsFragment fragment;

  public SearchMailsUpdateRunnable(final SearchMailsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    SearchMailsFragment.refreshSearchHintStatic(fragment);
  }
}
