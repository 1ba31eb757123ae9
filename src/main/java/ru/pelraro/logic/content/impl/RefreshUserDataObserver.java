/*
 * Success observer for a user-data request. When the delivered result is CommandStatus.OK, it
 * saves the user data with a UserDataCompleted handler and requests the verified phone; other
 * results are ignored. A static helper forwards user data to notifyUserDataLoaded for a context's
 * profile.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.arbiter.SuccessObserver;
import ru.pelraro.data.cmd.server.GetUserDataResult;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;

class RefreshUserDataObserver extends SuccessObserver {
   final DefaultDataManagerImpl outer;
   final MailboxContext mailboxContext;

   RefreshUserDataObserver(DefaultDataManagerImpl outer, MailboxContext mailboxContext) {
      this.outer = outer;
      this.mailboxContext = mailboxContext;
   }

   public static void applyUserData(RefreshUserDataObserver observer, MailboxContext context, GetUserDataResult result, Command command) {
      observer.storeUserData(context, result, command);
   }

   private void storeUserData(MailboxContext context, GetUserDataResult result, Command command) {
      this.outer.notifyUserDataLoaded(context.getProfile(), result);
   }

   @Override
   public void onDone(Object result) {
      // No auth-failure branch exists here, and the OK data must be a GetUserDataResult or the
      // cast throws.
      if (result instanceof CommandStatus.OK) {
         GetUserDataResult data = (GetUserDataResult)((CommandStatus.OK)result).getData();
         // Unlike the command-completion handler, this path does not update the account name.
         this.outer.saveUserProfileData(data, new UserDataCompleted(this, this.mailboxContext, data));
         this.outer.requestUserVerifiedPhone(this.mailboxContext);
      }

   }
}
