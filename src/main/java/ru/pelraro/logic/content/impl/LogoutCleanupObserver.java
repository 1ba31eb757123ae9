/*
 * Observes completion of the logout cleanup group. If accounts remain, it recalculates widget
 * counters from the data manager's total unread count.
 */
package ru.pelraro.logic.content.impl;

import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.widget.AppWidgetHelper;

class LogoutCleanupObserver extends CompleteObserver<Object> {
   final LogoutArbiterListener parent;

   LogoutCleanupObserver(LogoutArbiterListener parent) {
      this.parent = parent;
   }

   @Override
   public void onComplete() {
      DefaultDataManagerImpl.LOG.d("Async part of login is complete");
      // Skipped when the account list is empty, for example after logging out the last account.
      if (this.parent.outer.getAccounts().size() != 0) {
         DefaultDataManagerImpl.LOG.d("Request arbitor not stopped: still have accounts");
         DefaultDataManagerImpl.LOG.d("Recalculation widget counters after logout");
         AppWidgetHelper.recalculateCounters(this.parent.outer.getApplicationContext(), this.parent.outer.getTotalUnreadCount());
      }

   }
}
