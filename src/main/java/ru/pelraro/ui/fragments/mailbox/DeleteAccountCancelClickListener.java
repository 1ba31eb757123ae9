/*
 * Routes a click to DeleteAccountFragment's static onConfirmButtonClicked handler, passing along
 * the held fragment and the clicked view.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

public final class DeleteAccountCancelClickListener implements View.OnClickListener {
  public final DeleteAccountFragment fragment;

  public DeleteAccountCancelClickListener(final DeleteAccountFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(final View view) {
    DeleteAccountFragment.onConfirmButtonClicked(fragment, view);
  }
}
