/*
 * Handles the result of a user-data refresh for one mailbox. A NO_AUTH or BAD_SESSION status
 * clears the stored password and flags the account as unauthorized. An OK status stores the
 * returned user data, updates the account's display name and requests the verified phone; other
 * statuses do nothing. In every case the optional done callback then receives the shared
 * AuthCompletedCall. The static applyUserData passes user data to the data manager's
 * notifyUserDataLoaded for a context's profile.
 */
package ru.pelraro.logic.content.impl;

import android.accounts.Account;
import android.content.Context;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.OnCommandCompleted;
import ru.pelraro.network.NetworkCommandStatus;

class RefreshMailboxProfileCompleted implements OnCommandCompleted {
   final DefaultDataManagerImpl outer;
   final MailboxContext mailboxContext;
   final DataManager.Callback doneCallback;

   RefreshMailboxProfileCompleted(DefaultDataManagerImpl outer, MailboxContext mailboxContext, DataManager.Callback doneCallback) {
      this.outer = outer;
      this.mailboxContext = mailboxContext;
      this.doneCallback = doneCallback;
   }

   public static void applyUserData(RefreshMailboxProfileCompleted listener, MailboxContext context, GetUserDataResult result, Command command) {
      listener.storeUserData(context, result, command);
   }

   private void storeUserData(MailboxContext context, GetUserDataResult result, Command command) {
      this.outer.notifyUserDataLoaded(context.getProfile(), result);
   }

   /**
    * Sets the password to null and writes a key_unauthorized user-data marker through the account
    * manager wrapper, which is obtained from the application context.
    */
   private void clearStoredCredentials(Account account, Context context) {
      AccountManagerWrapper wrapper = Authenticator.getAccountManagerWrapper(context.getApplicationContext());
      wrapper.setPassword(account, null);
      wrapper.setUserData(account, "key_unauthorized", "value_unauthorized");
   }

   @Override
   public void onCommandCompleted(Command command) {
      if (!(command.getResult() instanceof NetworkCommandStatus.NO_AUTH) && !(command.getResult() instanceof NetworkCommandStatus.BAD_SESSION)) {
         // Only OK is acted on; other statuses that are not auth failures go straight to the done
         // callback.
         if (command.getResult() instanceof CommandStatus.OK) {
            GetUserDataResult data = (GetUserDataResult)((CommandStatus.OK)command.getResult()).getData();
            // A UserDataRetryCompleted carrying this handler, the context and the data is passed
            // as the save completion handler.
            this.outer.saveUserProfileData(data, new UserDataRetryCompleted(this, this.mailboxContext, data));
            // The first and last names come from the same data object and are keyed by the
            // profile's login.
            this.outer.updateAccountName(this.mailboxContext.getProfile().getLogin(), data.getFirstName(), data.getLastName());
            this.outer.requestUserVerifiedPhone(this.mailboxContext);
         }
      } else {
         // The session is no longer valid: drop the stored password and mark the account as unauthorized
         Account account = new Account(this.mailboxContext.getProfile().getLogin(), "com.my.mail");
         this.clearStoredCredentials(account, this.outer.getApplicationContext());
      }

      // Runs after either branch, including statuses that are not handled, so a given callback is
      // notified on every completion.
      if (this.doneCallback != null) {
         this.doneCallback.handle(AuthCompletedCall.instance);
      }

   }
}
