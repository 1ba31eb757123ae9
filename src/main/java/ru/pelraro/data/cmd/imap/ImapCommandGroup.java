/*
 * Runs a chain of commands that connects to an IMAP account before any subclass work. The
 * constructor queues provider selection, and each OK, uncancelled result queues the next step:
 * provider info, then credential resolution, then login. The first successful login stores the
 * IMAPStore and calls onStoreConnected, the hook where subclasses queue their own commands. Any
 * ERROR result aborts the group, dropping queued commands and keeping that status as the result.
 * An IMAP bad session is replaced by a relogin request, which onNoAuthInfo answers with a new
 * login command built from the saved credentials.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;

import com.sun.mail.imap.IMAPStore;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.NoAuthInfo;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logTag = "ImapCommandGroup", logLevel = Level.D)
public class ImapCommandGroup extends AuthorizedCommandImpl {

    private final CredentialsResolveDelegate credentialsDelegate;
    /**
     * Set by startLogin, and read later when building relogin info and relogin commands.
     */
    private ImapCredentials credentials;
    private IMAPStore store;
    /**
     * Set by abortWithStatus. When it is null, getCommandStatus reports OK and onExecute returns
     * getResult instead.
     */
    private CommandStatus<?> result;
    private ProviderInfo providerInfo;

    private static final Log log = Log.getLog(ImapCommandGroup.class);

    public ImapCommandGroup(Context context, String login, FolderState folderState) {
        super(context, login, folderState);
        credentialsDelegate = ResolveDelegates.forAccountManager(context);
        addCommand(new SelectImapProviderCmd(credentialsDelegate, login));
    }

    @Override
    protected void onBadSession(NetworkCommandStatus.BAD_SESSION<?> badSession) {
        // Only bad sessions whose auth type is "IMAP" are turned into a relogin request. Any other
        // type goes to the parent unchanged.
        if ("IMAP".equals(badSession.getNoAuthInfo().getAuthType())) {
            super.onBadSession(new NetworkCommandStatus.BAD_SESSION<Void>(new ReloginNoAuthInfo()));
        } else {
            super.onBadSession(badSession);
        }
    }

    protected void abortWithStatus(CommandStatus<?> status) {
        // Clearing the queue first means nothing else runs after an abort, and the stored status
        // wins over getResult in onExecute.
        removeAllCommands();
        result = status;
        if (status instanceof CommandStatus.OK) {
            // Aborting with an OK status is unusual, so a throwaway Throwable logs the stack to
            // show where it came from.
            log.w("Aborting command with status " + status, new Throwable());
        }
    }

    protected ProviderInfo getProviderInfo() {
        return providerInfo;
    }

    public IMAPStore getStore() {
        return store;
    }

    @Override
    protected void onCommandResult(CommandStatus<?> result) {
        synchronized (this) {
            // This shares the lock with onCancelled, so a result that arrives after cancellation
            // is never passed on.
            if (!isCancelled()) {
                super.onCommandResult(result);
            }
        }
    }

    @Override
    protected void onNoAuthInfo(NoAuthInfo noAuthInfo) {
        if (noAuthInfo instanceof ReloginNoAuthInfo) {
            // A relogin reuses the saved credentials and the current store through an
            // authorization command, instead of going through provider selection again.
            addAuthorizationCommand(new ImapLoginCommand(credentials, credentialsDelegate, store));
        } else {
            super.onNoAuthInfo(noAuthInfo);
        }
    }

    @Override
    public CommandStatus<?> getCommandStatus() {
        if (result == null) {
            return new CommandStatus.OK<>();
        }
        return result;
    }

    protected void startLogin(ImapCredentials credentials) {
        this.credentials = credentials;
        addCommand(new ImapLoginCommand(this.credentials, credentialsDelegate, store));
    }

    @Override
    public void onCancelled() {
        synchronized (this) {
            super.onCancelled();
            // The lock makes the CANCELLED result and the cancel state change together, relative
            // to onCommandResult.
            setResult(new CommandStatus.CANCELLED<>());
        }
    }

    @Override
    protected Object onExecute(ExecutorSelector executorSelector) throws JSONException {
        super.onExecute(executorSelector);
        return result == null ? getResult() : result;
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector executorSelector) throws JSONException {
        T res = super.onExecuteCommand(command, executorSelector);
        // Each step queues the next one only when it returned OK and was not cancelled. A
        // cancelled or non-OK step therefore ends the chain.
        if (command instanceof SelectImapProviderCmd && res instanceof CommandStatus.OK && !command.isCancelled()) {
            providerInfo = (ProviderInfo) ((CommandStatus<?>) res).getData();
            addCommand(new ResolveCredentialsCommand(getLogin(), credentialsDelegate, providerInfo));
        } else if (command instanceof ResolveCredentialsCommand && res instanceof CommandStatus.OK && !command.isCancelled()) {
            startLogin((ImapCredentials) ((CommandStatus<?>) res).getData());
        } else if (command instanceof ImapLoginCommand && res instanceof CommandStatus.OK && !command.isCancelled()) {
            IMAPStore result = (IMAPStore) ((CommandStatus<?>) res).getData();
            // Only the first successful login sets the store and calls the hook. Later logins,
            // such as relogins, neither replace it nor queue subclass commands again.
            if (store == null) {
                store = result;
                onStoreConnected(result);
            }
        }
        // This runs for every command, including those of subclasses, so an ERROR anywhere stops
        // the group.
        if (res instanceof CommandStatus.ERROR) {
            abortWithStatus((CommandStatus<?>) res);
        }
        return res;
    }

    /**
     * Subclasses override this to queue their work. When they call super, it does nothing here.
     */
    protected void onStoreConnected(IMAPStore store) {
    }

    private class ReloginNoAuthInfo extends NoAuthInfo {
        public ReloginNoAuthInfo() {
            // The login and password are read from the enclosing group's credentials at the moment
            // the relogin info is built.
            super(credentials.getLogin(), new ImapAuthCommandCreator(), credentials.getPassword());
        }
    }
}
