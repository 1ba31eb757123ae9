/*
 * When run, calls SearchMailsFragment.hideLoadingIndicator for the fragment given at construction.
 */
package ru.pelraro.ui.fragments.mailbox;

public final class SearchMailsRefreshRunnable implements Runnable {
  public final SearchMailsFragment fragment;

  public SearchMailsRefreshRunnable(final SearchMailsFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    SearchMailsFragment.hideLoadingIndicator(fragment);
  }
}
