/*
 * Routes a click to DeleteAccountFragment's static onDeleteButtonClicked handler with the held
 * fragment and the clicked view.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

public final class DeleteAccountConfirmClickListener implements View.OnClickListener {
  public final DeleteAccountFragment fragment;

  public DeleteAccountConfirmClickListener(final DeleteAccountFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(final View view) {
    DeleteAccountFragment.onDeleteButtonClicked(fragment, view);
  }
}
