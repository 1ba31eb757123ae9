/*
 * Completion handler that runs the inherited auth completion logic, then signals a content change
 * for the profile URI of its login.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.Command;

class ProfileChangeCompleted extends DefaultDataManagerImpl.OnAuthCommandCompletedWithListenerUnchecked {
   String login;
   DefaultDataManagerImpl dataManager;

   protected ProfileChangeCompleted() {
      super(null, null, null, null);
   }

   @Override
   public void onCommandCompleted(Command command) {
      // The inherited handling runs first, so it finishes before observers of the profile URI are
      // notified.
      super.onCommandCompleted(command);
      this.dataManager.notifyResourceChanged(MailboxProfile.getContentUri(this.login));
   }
}
