/*
 * When the data manager reports a logout, passes the held interactor, the logged-out profile and
 * whether it was the last account to a static onLogoutLastAccount handler.
 */
package ru.pelraro.ui.fragments.mailbox;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.DataManager;

public final class DeleteAccountLogoutListener implements DataManager.LogoutLastAccountListener {
  public final DeleteAccountInteractorImpl interactor;

  public DeleteAccountLogoutListener(final DeleteAccountInteractorImpl interactor) {
    this.interactor = interactor;
  }

  @Override
  public final void onLogout(final MailboxProfile profile,
                             final boolean isLastAccount) {
    DeleteAccountInteractorImpl$confirmDeleteAccount$2.onLogoutLastAccount(interactor, profile, isLastAccount);
  }
}
