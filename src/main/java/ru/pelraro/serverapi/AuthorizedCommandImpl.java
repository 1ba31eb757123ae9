package ru.pelraro.serverapi;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorException;
import android.accounts.OperationCanceledException;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import org.json.JSONException;

import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandExecutor;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.network.AuthCommandCreator;
import ru.pelraro.network.CommandWithAuthorization;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.network.NoAuthInfo;
import ru.pelraro.util.log.Log;

/**
 * A command group working for one account. When one of its commands ends with NO_AUTH or
 * BAD_SESSION, the account is signed in again (by the command the NoAuthInfo's creator makes, else
 * by asking the account manager for a new session token) and that command is run once more. If
 * signing in fails, or the command fails so again, the rest is dropped and the group ends with that
 * status, for the caller to ask the user to sign in.
 */
public class AuthorizedCommandImpl extends CommandGroup implements AuthorizationAwareCommand {

    private static final Log LOG = Log.getLog(AuthorizedCommandImpl.class);

    protected final Context context;
    private final String login;
    @Nullable
    private final FolderState folderState;
    private final boolean notifyOnAuthFail;
    @Nullable
    private final Command<?, ?> mainCommand;
    private final Set<Command<?, ?>> retriedCommands = Collections.newSetFromMap(new IdentityHashMap<Command<?, ?>, Boolean>());
    private Command<?, ?> failedCommand;
    private CommandStatus<?> authFailure;
    private Command<?, ?> authorizationCommand;

    public AuthorizedCommandImpl(Context context, String login, @Nullable FolderState folderState) {
        this(context, false, login, folderState);
    }

    /**
     * @param notifyOnAuthFail whether the system tells the user (a notification) when the account
     *                         can't be signed in without them, as for work in the background
     */
    public AuthorizedCommandImpl(Context context, boolean notifyOnAuthFail, String login, @Nullable FolderState folderState) {
        this(context, notifyOnAuthFail, null, login, folderState);
    }

    /**
     * Runs the command for the account; its result is the group's.
     */
    public AuthorizedCommandImpl(Context context, Command<?, ?> command, String login, @Nullable FolderState folderState) {
        this(context, false, command, login, folderState);
    }

    private AuthorizedCommandImpl(Context context, boolean notifyOnAuthFail, @Nullable Command<?, ?> mainCommand,
                                  String login, @Nullable FolderState folderState) {
        this.context = context;
        this.notifyOnAuthFail = notifyOnAuthFail;
        this.login = login;
        this.folderState = folderState;
        this.mainCommand = mainCommand;
        if (mainCommand != null) {
            addCommand(mainCommand);
        }
    }

    public static AuthorizedCommandImpl create(Context context, String login, @Nullable FolderState folderState) {
        return new AuthorizedCommandImpl(context, login, folderState);
    }

    public static AuthorizedCommandImpl create(Context context, String login, @Nullable FolderState folderState, Command<?, ?> command) {
        return new AuthorizedCommandImpl(context, command, login, folderState);
    }

    public static AuthorizedCommandImpl createAuthorizedCommand(Context context, String login, @Nullable FolderState folderState, Command<?, ?> command) {
        return create(context, login, folderState, command);
    }

    public static Command<?, ?> wrap(Context context, String login, @Nullable FolderState folderState, Command<?, ?> command) {
        return create(context, login, folderState, command);
    }

    public static AuthorizedCommandImpl wrapAuthorized(Context context, String login, @Nullable FolderState folderState, Command<?, ?> command) {
        return create(context, login, folderState, command);
    }

    public static CommandGroup authorizedGroup(Context context, String login, @Nullable FolderState folderState) {
        return create(context, login, folderState);
    }

    public Context getContext() {
        return context;
    }

    /**
     * Whether the user is told when the account can't be signed in again.
     */
    protected boolean isNotifyOnAuthFail() {
        return notifyOnAuthFail;
    }

    public String getLogin() {
        return login;
    }

    @Nullable
    public FolderState getFolderState() {
        return folderState;
    }

    @Override
    public void removeAllCommands() {
        super.removeAllCommands();
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        if (command == authorizationCommand) {
            onAuthorizationResult(result);
        } else if (result instanceof NetworkCommandStatus.BAD_SESSION) {
            failedCommand = command;
            onBadSession((NetworkCommandStatus.BAD_SESSION<?>) result);
        } else if (result instanceof NetworkCommandStatus.NO_AUTH) {
            failedCommand = command;
            authFailure = (CommandStatus<?>) result;
            onNoAuthInfo(((NetworkCommandStatus.NO_AUTH<?>) result).getNoAuthInfo());
        } else if (command == mainCommand) {
            setResult(result);
        }
        return result;
    }

    protected void onBadSession(NetworkCommandStatus.BAD_SESSION<?> badSession) {
        authFailure = badSession;
        onNoAuthInfo(badSession.getNoAuthInfo());
    }

    /**
     * Signs the account in again and runs the failed command once more; a command that already
     * had its second run fails the group.
     */
    protected void onNoAuthInfo(NoAuthInfo noAuthInfo) {
        if (failedCommand == null || retriedCommands.contains(failedCommand) || isCancelled()) {
            failAuthorization();
            return;
        }
        AuthCommandCreator creator = noAuthInfo != null ? noAuthInfo.getAuthCommandCreator() : null;
        String account = noAuthInfo != null && noAuthInfo.getLogin() != null ? noAuthInfo.getLogin() : login;
        addAuthorizationCommand(creator != null ? creator.createAuthCommand(context, account)
                : new RefreshSessionCommand(context, account, notifyOnAuthFail));
    }

    /**
     * Runs the sign-in command next, then the command that failed for want of it.
     */
    protected void addAuthorizationCommand(Command<?, ?> command) {
        LOG.i("Signing " + login + " in again with " + command.getClass().getSimpleName());
        retriedCommands.add(failedCommand);
        addCommandAtFront(failedCommand);
        addCommandAtFront(command);
        authorizationCommand = command;
    }

    private void onAuthorizationResult(Object result) {
        authorizationCommand = null;
        if (NetworkCommand.statusOK(result)) {
            if (failedCommand instanceof CommandWithAuthorization) {
                ((CommandWithAuthorization) failedCommand).onAuthorizationDone();
            }
        } else {
            LOG.w("Signing " + login + " in again failed: " + result);
            failAuthorization();
        }
    }

    private void failAuthorization() {
        removeAllCommands();
        onCommandResult(authFailure != null ? authFailure
                : new NetworkCommandStatus.NO_AUTH<>(new NoAuthInfo(login, null, null)));
    }

    /**
     * The status the group ends with when the account could not be signed in.
     */
    protected void onCommandResult(CommandStatus<?> result) {
        setResult(result);
    }

    /**
     * Takes the status of a request run in the group as the group's result; a session or
     * authorization failure is left to the group, which signs in again and retries or fails.
     */
    protected void processRequestStatus(CommandStatus<?> status) {
        if (!(status instanceof NetworkCommandStatus.BAD_SESSION) && !(status instanceof NetworkCommandStatus.NO_AUTH)) {
            setResult(status);
        }
    }

    /**
     * Makes a status reached midway the group's result at once, so that what it carries can be
     * read before the rest of the group has run; a later result replaces it.
     */
    protected void notifyIntermediateResult(CommandStatus<?> status) {
        setResult(status);
    }

    /**
     * Whether the group ended OK.
     */
    public boolean statusOK() {
        return NetworkCommand.statusOK(getResult());
    }

    @Override
    public CommandStatus<?> getCommandStatus() {
        Object result = getResult();
        return result instanceof CommandStatus ? (CommandStatus<?>) result : null;
    }

    /**
     * Gets a new session token for the account from the account manager (its authenticator signs
     * in with what it keeps); OK with the token, else NO_AUTH.
     */
    private static class RefreshSessionCommand extends Command<String, CommandStatus<?>> {

        private final Context context;
        private final boolean notifyOnAuthFail;

        RefreshSessionCommand(Context context, String login, boolean notifyOnAuthFail) {
            super(login);
            this.context = context;
            this.notifyOnAuthFail = notifyOnAuthFail;
        }

        @Override
        protected CommandStatus<?> onExecute(ExecutorSelector selector) {
            Account account = new Account(getParams(), NetworkCommandWithSession.ACCOUNT_TYPE);
            try {
                String token = AccountManager.get(context).blockingGetAuthToken(account,
                        NetworkCommandWithSession.SESSION_TOKEN_TYPE, notifyOnAuthFail);
                if (!TextUtils.isEmpty(token)) {
                    return new CommandStatus.OK<>(token);
                }
            } catch (OperationCanceledException e) {
                return new NetworkCommandStatus.AUTH_CANCELLED<>();
            } catch (AuthenticatorException | IOException e) {
                LOG.w("No new session for " + getParams(), e);
            }
            return new NetworkCommandStatus.NO_AUTH<>(new NoAuthInfo(getParams(), null, null));
        }

        @NonNull
        @Override
        protected CommandExecutor selectCodeExecutor(ExecutorSelector selector) {
            return selector.getExecutor("NETWORK");
        }
    }
}
