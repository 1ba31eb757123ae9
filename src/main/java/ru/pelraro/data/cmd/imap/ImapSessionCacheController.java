/*
 * Keeps one logged-in IMAP session alive between commands by holding on to the executor of the
 * last successful ImapLoginCommand and its store, and logs it out after inactivity. The arbiter
 * reports every command start and finish. Starts of non-login commands count as session users, and
 * finishes release them. A successful pre-search result is kept until the next one replaces it. A
 * logout Runnable posted on a dedicated HandlerThread acts as the idle timer: 30 seconds after
 * login or once no user remains, 50 minutes while a command runs. Both callbacks and logout lock
 * on this instance.
 */
package ru.pelraro.data.cmd.imap;

import android.os.Handler;
import android.os.HandlerThread;

import com.sun.mail.imap.IMAPStore;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.mailbox.cmd.CacheController;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.DefaultCacheController;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ImapSessionCacheController")
public final class ImapSessionCacheController extends DefaultCacheController {
    private static final Log log = Log.getLog(ImapSessionCacheController.class);
    /**
     * Store from the held login; null whenever no session is held.
     */
    @Nullable
    private IMAPStore imapStore;
    /**
     * Executor of the successful login command; non-null while a session is held, and the checks
     * on it decide whether other commands count toward the session.
     */
    @Nullable
    private CacheController.ExecutorApi loginApi;
    /**
     * Executor of the latest successful pre-search, kept so its result stays cached; removed when
     * replaced or when the session is dropped.
     */
    @Nullable
    private CacheController.ExecutorApi searchApi;
    private final Runnable logoutAction = new LogoutAction();
    private final Handler handler;
    private long lastResetTime;
    /**
     * Number of commands currently using the session; reset to 0 on drop and never left below 0 by
     * releaseSession.
     */
    private int sessionUsers;

    public ImapSessionCacheController() {
        // The timer runs on its own looper thread, so the timed logout runs off the callers'
        // threads.
        HandlerThread thread = new HandlerThread("ImapSessionCacheControllerThread", 1);
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    class LogoutAction implements Runnable {
        @Override
        public void run() {
            logout();
        }
    }

    private void cancelTimer() {
        handler.removeCallbacks(logoutAction);
    }

    private void dropSearchResult() {
        if (searchApi != null) {
            searchApi.remove();
            searchApi = null;
        }
    }

    /**
     * Does nothing without a held session. Otherwise it resets the user count, removes the cached
     * login result, and sends ImapLogoutCommand through the login executor if the store is still
     * connected. It then clears the session fields, drops the cached search and cancels the timer
     * so a pending logout does not fire again.
     */
    private void dropSession() {
        if (loginApi != null) {
            sessionUsers = 0;
            loginApi.remove();
            if (imapStore != null && imapStore.isConnected()) {
                log.v("Logging out dropped IMAP store...");
                loginApi.execute(new ImapLogoutCommand(imapStore));
            }
            loginApi = null;
            imapStore = null;
            dropSearchResult();
            cancelTimer();
        }
    }

    private boolean isLoginCommand(Command<?, ?> cmd) {
        return cmd instanceof ImapLoginCommand;
    }

    private boolean isLogoutCommand(Command<?, ?> cmd) {
        return cmd instanceof ImapLogoutCommand;
    }

    private void onSessionInUse() {
        ++sessionUsers;
        log.v("Session data currently in use");
        // Each running command restarts a 50-minute timer, far longer than the 30-second idle
        // timeout.
        startTimer(TimeUnit.MINUTES.toMillis(50));
    }

    private void onBadSession(Command<?, ?> cmd, CacheController.ExecutorApi commandExecutor) {
        log.i("Cmd " + cmd.getClass() + " resulted with BAD_SESSION. Dropping session.");
        // Both the session and the failing command's executor are removed.
        dropSession();
        commandExecutor.remove();
    }

    private void onCommandFinished(Command<?, ?> cmd, CacheController.ExecutorApi commandExecutor) {
        log.i(cmd.getClass() + " command finished");
        commandExecutor.remove();
    }

    private void onImapCommandExecuting() {
        log.i("Imap command executing. Setting timer.");
        onSessionInUse();
    }

    private void onLoginFailed(CacheController.ExecutorApi commandExecutor) {
        log.i("Login failed. Deleting login command result. ");
        commandExecutor.remove();
    }

    private void onLoginInProgress() {
        // A new login while a session is held replaces it: the old session is dropped and logged
        // out first.
        if (loginApi != null) {
            log.i("Another login is executing. Dropping previous one.");
            dropSession();
        } else {
            log.i("Waiting for login finished");
        }
    }

    private void onLoginOk(CacheController.ExecutorApi commandExecutor, IMAPStore imapStore) {
        log.i("Login OK. Keeping session.");
        loginApi = commandExecutor;
        this.imapStore = imapStore;
        startTimer(TimeUnit.SECONDS.toMillis(30));
    }

    private void onSearchFinished(CacheController.ExecutorApi commandExecutor) {
        log.i("Search command finished. Dropping previous search result");
        dropSearchResult();
        searchApi = commandExecutor;
    }

    private void startTimer(long interval) {
        // Cancelling first keeps at most one pending logout, so each call restarts the countdown
        // instead of adding a second one.
        cancelTimer();
        handler.postDelayed(logoutAction, interval);
        log.v("Setting session timer to " + interval + "ms");
        // lastResetTime only feeds this log line; it is 0 before the first timer.
        if (lastResetTime > 0) {
            log.v((System.currentTimeMillis() - lastResetTime) + "ms since last reset");
        }
        lastResetTime = System.currentTimeMillis();
    }

    @Override
    public void onCommandExecuted(Command<?, ?> command, Future<?> future,
            CacheController.ExecutorApi commandExecutor) {
        synchronized (this) {
            // On success the executor and store are kept as the session; on failure the executor
            // is removed.
            if (isLoginCommand(command)) {
                ImapLoginCommand loginCommand = (ImapLoginCommand) command;
                if (loginCommand.getResult() instanceof CommandStatus.OK) {
                    IMAPStore store = ((CommandStatus.OK<IMAPStore>) loginCommand.getResult()).getData();
                    onLoginOk(commandExecutor, store);
                } else {
                    onLoginFailed(commandExecutor);
                }
            } else if (!isLogoutCommand(command) && loginApi != null) {
                releaseSession();
                if (command.getResult() instanceof NetworkCommandStatus.BAD_SESSION) {
                    onBadSession(command, commandExecutor);
                } else {
                    // A successful pre-search replaces the previously cached search result instead
                    // of being removed.
                    if (command instanceof ImapPreSearchCommand
                            && command.getResult() instanceof CommandStatus.OK) {
                        onSearchFinished(commandExecutor);
                    } else {
                        onCommandFinished(command, commandExecutor);
                    }
                }
            } else {
                // Logout commands, and any command finishing when no session is held, just have
                // their executor removed.
                onCommandFinished(command, commandExecutor);
            }
        }
    }

    @Override
    public void onCommandExecuting(Command<?, ?> command, Future<?> future) {
        synchronized (this) {
            if (isLoginCommand(command)) {
                onLoginInProgress();
            } else if (!isLogoutCommand(command) && loginApi != null) {
                onImapCommandExecuting();
            }
        }
    }

    public void logout() {
        synchronized (this) {
            log.i("Logging out...");
            dropSession();
        }
    }

    public void releaseSession() {
        --sessionUsers;
        // The clamp covers finishes without a counted start, such as a command started before the
        // login finished or one still running when the session was dropped.
        if (sessionUsers <= 0) {
            sessionUsers = 0;
            log.v("Session data not used anymore");
            startTimer(TimeUnit.SECONDS.toMillis(30));
        }
    }
}
