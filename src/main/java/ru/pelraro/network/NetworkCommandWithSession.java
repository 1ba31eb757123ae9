package ru.pelraro.network;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.service.NetworkService;

/**
 * A request made in an account's session: the session is the account's auth token, which
 * {@link #addSession} puts on the request. Without one the request is not made (NO_AUTH); when the
 * server refuses it, the token is dropped and the status is BAD_SESSION, so the account can be
 * signed in again.
 */
public abstract class NetworkCommandWithSession<P, R> extends NetworkCommand<P, R> {

    public static final String ACCOUNT_TYPE = "com.my.mail";
    public static final String SESSION_TOKEN_TYPE = "ru.pelraro";

    public NetworkCommandWithSession(Context context, P params, @Nullable HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

    @Nullable
    protected abstract String getLogin();

    protected abstract void addSession(NetworkService networkService, String session);

    @Nullable
    protected String getSession() {
        String login = getLogin();
        if (TextUtils.isEmpty(login)) {
            return null;
        }
        return AccountManager.get(getContext()).peekAuthToken(new Account(login, ACCOUNT_TYPE), SESSION_TOKEN_TYPE);
    }

    protected NoAuthInfo createNoAuthInfo() {
        return new NoAuthInfo(getLogin(), null, null);
    }

    @Override
    protected void onPrepareNetworkService(NetworkService networkService) throws BadSessionException {
        String session = getSession();
        if (TextUtils.isEmpty(session)) {
            throw new BadSessionException(new NetworkCommandStatus.NO_AUTH<>(createNoAuthInfo()));
        }
        addSession(networkService, session);
    }

    @Override
    protected NetworkCommandBaseDelegate createDelegate() {
        return new SessionDelegate();
    }

    public class SessionDelegate extends NetworkCommandBaseDelegate {

        @Override
        public CommandStatus<?> onUnauthorized(String message) {
            String session = getSession();
            if (session != null) {
                AccountManager.get(getContext()).invalidateAuthToken(ACCOUNT_TYPE, session);
            }
            return new NetworkCommandStatus.BAD_SESSION<>(createNoAuthInfo());
        }
    }

    /**
     * The request can't be made in a session; carries the status the command ends with.
     */
    public static class BadSessionException extends Exception {

        private final CommandStatus<?> status;

        public BadSessionException(CommandStatus<?> status) {
            this.status = status;
        }

        public CommandStatus<?> getStatus() {
            return status;
        }
    }
}
