/*
 * When run, calls DeleteAccountFragment.onShowKeyboardRequested for the fragment given at
 * construction.
 */
package ru.pelraro.ui.fragments.mailbox;

public final class DeleteAccountRunnable implements Runnable {
  public final DeleteAccountFragment fragment;

  public DeleteAccountRunnable(final DeleteAccountFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void run() {
    DeleteAccountFragment.onShowKeyboardRequested(fragment);
  }
}
