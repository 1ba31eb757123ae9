/*
 * Routes a click to DeleteAccountFragment's static onContactSupportClicked handler, passing the
 * held fragment and the clicked view.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.view.View;

public final class DeleteAccountDismissClickListener implements View.OnClickListener {
  public final DeleteAccountFragment fragment;

  public DeleteAccountDismissClickListener(final DeleteAccountFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(final View view) {
    DeleteAccountFragment.onContactSupportClicked(fragment, view);
  }
}
