/*
 * When the counter completes, passes the fragment and the state captured at construction to
 * DeleteAccountFragment.onStateChanged.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.ui.fragments.view.CounterTextView;

public final class DeleteAccountCompleteListener implements CounterTextView.CounterCompleteListener {
  public final DeleteAccountFragment fragment;

  /**
   * Fixed at construction, so completion always reports this value.
   */
  public final DeleteAccountState state;

  public DeleteAccountCompleteListener(final DeleteAccountFragment fragment,
                                       final DeleteAccountState state) {
    this.fragment = fragment;
    this.state = state;
  }

  @Override
  public final void onComplete() {
    DeleteAccountFragment.onStateChanged(fragment, state);
  }
}
