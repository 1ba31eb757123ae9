/*
 * Runs a logout in two phases driven by a request arbiter. When the arbiter is ready, on the UI
 * thread, it cleans credentials, prefetch state, profile and quota preferences for every account
 * being logged out. It then switches to the next profile, wipes account data if none remains, and
 * notifies listeners. When an executor is selected, it reports async completion, runs a
 * LogoutCleanupGroup to its end, and then runs a logout command from the data manager with a
 * one-minute wait. The constructor fields are read through a parent reference by
 * LogoutCleanupGroup and LogoutCleanupObserver.
 */
package ru.pelraro.logic.content.impl;

import androidx.annotation.UiThread;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.mailboxquotas.SharedPrefMailQuotasStorage;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;

class LogoutArbiterListener implements DataManager.RequestArbiterStateListener {
   final DefaultDataManagerImpl outer;
   final MailboxContext mailboxContext;
   /**
    * Raw list that both phases and LogoutCleanupGroup cast element by element to MailboxContext,
    * so it must hold only those.
    */
   final List accountsToLogout;
   final DataManager.LogoutLastAccountListener lastAccountListener;
   final DataManager.LogoutAccountAsyncListener asyncListener;
   final Command logoutCommand;

   LogoutArbiterListener(DefaultDataManagerImpl outer, MailboxContext mailboxContext, List accountsToLogout, DataManager.LogoutLastAccountListener lastAccountListener, DataManager.LogoutAccountAsyncListener asyncListener, Command logoutCommand) {
      this.outer = outer;
      this.mailboxContext = mailboxContext;
      this.accountsToLogout = accountsToLogout;
      this.lastAccountListener = lastAccountListener;
      this.asyncListener = asyncListener;
      this.logoutCommand = logoutCommand;
   }

   @Override
   @UiThread
   public void onArbiterReady() {
      MailboxProfile profile = this.mailboxContext.getProfile();

      // Runs for each account before the profile switch, using each context's own profile login
      // for the quota preferences.
      for (MailboxContext context : (List<MailboxContext>) this.accountsToLogout) {
         this.outer.clearSmartLockCredentials(context);
         this.outer.updatePrefetcher(context);
         this.outer.cleanUpProfile(context.getProfile());
         DefaultDataManagerImpl.LOG.d("remove boxQuotas keys from shared pref");
         (new SharedPrefMailQuotasStorage(this.outer.getApplicationContext(), context.getProfile().getLogin())).clear();
      }

      DefaultDataManagerImpl.LOG.d("Switching to next account");
      // Picks the next profile starting from the one being left. Null means no account remains;
      // for example, logging out the only account leads to clearAccountData below.
      MailboxProfile nextProfile = this.outer.updateCurrentProfile(profile);
      DefaultDataManagerImpl.LOG.d("Switched to account " + nextProfile);
      if (nextProfile == null) {
         this.outer.clearAccountData();
      }

      // The direct listener is told whether another account is still active. When it is null, only
      // a debug line is written.
      if (this.lastAccountListener != null) {
         DefaultDataManagerImpl.LOG.d("Notifying UI full logout");
         this.lastAccountListener.onLogout(profile, nextProfile != null);
      } else {
         DefaultDataManagerImpl.LOG.d("Logout not notified. Listener: " + this.lastAccountListener + ", nextProfile: " + nextProfile);
      }

      // Runs in both cases, after the optional direct notification, and receives that listener as
      // well.
      this.outer.notifyLogoutListeners(profile, nextProfile != null, this.lastAccountListener);
      this.outer.notifyAccountRemoved(profile);
   }

   @Override
   public void onArbiterSelected(ExecutorSelector selector) {
      DefaultDataManagerImpl.LOG.d("Starting async part of logout");
      // The async listener is told of completion before the cleanup commands start, not after they
      // finish.
      if (this.asyncListener != null) {
         this.asyncListener.onLogoutCompleted();
      }

      Command command = new LogoutCleanupGroup(this);
      ObservableFuture future = null;

      try {
         // getOrThrow blocks until the cleanup group finishes, so the logout command below starts
         // only after cleanup. The observer is attached with Schedulers.immediate().
         command.execute(selector).observe(Schedulers.immediate(), new LogoutCleanupObserver(this)).getOrThrow();
         // A fresh command from createLogoutCommand, separate from the logoutCommand field that
         // the cleanup group may already have queued.
         future = this.outer.createLogoutCommand().execute(selector);
         // Waits at most one minute; a timeout goes to the first catch, where this future is
         // cancelled.
         future.getOrThrow(1L, TimeUnit.MINUTES);
      } catch (TimeoutException e) {
         DefaultDataManagerImpl.LOG.e("Shrink after logout timeout", e);
         // Still null when the failure came before the logout command started.
         if (future != null) {
            future.cancel();
         }
      } catch (Exception e) {
         // Any other exception, including one from the cleanup group, is logged and not rethrown.
         DefaultDataManagerImpl.LOG.e("Shrink after logout exception", e);
      }

   }
}
