/*
 * Routes a click on the delete account screen to the fragment's static onBackClicked handler, with
 * the fragment and clicked view.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

public final class DeleteAccountActionClickListener implements View.OnClickListener {
  public final DeleteAccountFragment fragment;

  public DeleteAccountActionClickListener(final DeleteAccountFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(final View view) {
    DeleteAccountFragment.onBackClicked(fragment, view);
  }
}
