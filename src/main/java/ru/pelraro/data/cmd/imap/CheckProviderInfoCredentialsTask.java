/*
 * Checks credentials in the background for one login. It first looks up provider info with
 * SelectImapProviderCmd, using a predefined delegate that can carry a custom servers config. If
 * info is found and the domain is not an OAuth domain, it logs in through ImapProgressLoginCmd,
 * which reports progress to this task's observers. doInBackground turns the outcome into a
 * result-code string in a Bundle. onPostExecute then adds the login, password, auth type,
 * serialized provider info and extras to that same Bundle before handing it to the base class.
 * providerInfoJson is written during the background check and read in onPostExecute.
 */
package ru.pelraro.data.cmd.imap;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.Nullable;

import java.util.concurrent.ExecutionException;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.OnAuthorizeComplete;
import ru.pelraro.auth.ProgressAsyncTask;
import ru.pelraro.auth.request.ProgressStep;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.auth.BaseAuthDelegate;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.utils.Locator;

public class CheckProviderInfoCredentialsTask extends ProgressAsyncTask<String, ProgressStep> {

    private final Context context;
    private final Authenticator.Type type;
    private final RequestArbiter requestArbiter;
    private final String login;
    private final String password;
    @Nullable
    private final Bundle extras;
    private final String serversConfig;
    /**
     * Stays null unless non-empty provider info was found, so "key_provider_info" is null in the
     * other cases.
     */
    @Nullable private String providerInfoJson;

    public CheckProviderInfoCredentialsTask(Context context, Authenticator.Type type,
                                            String login, String password, OnAuthorizeComplete authorizeComplete, @Nullable Bundle extras) {
        // Same as the full constructor with no servers config.
        this(context, type, login, password, authorizeComplete, extras, null);
    }

    public CheckProviderInfoCredentialsTask(Context context, Authenticator.Type type,
                                            String login, String password, OnAuthorizeComplete authorizeComplete,
                                            @Nullable Bundle extras, @Nullable String serversConfig) {
        super(authorizeComplete);
        this.context = context;
        this.type = type;
        // Resolved once at construction and used for both the selection command and the login
        // command.
        requestArbiter = Locator.locate(context, RequestArbiter.class);
        this.login = login;
        this.password = password;
        this.extras = extras;
        this.serversConfig = serversConfig;
    }

    /**
     * An interrupted wait yields "check_result_error"; an ExecutionException is rethrown wrapped
     * in a RuntimeException.
     */
    private String checkCredentials() {
        try {
            return checkProviderInfo(createResolveDelegate());
        } catch (InterruptedException e) {
            return "check_result_error";
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    private CredentialsResolveDelegate createResolveDelegate() {
        final ConfigurationRepository configurationRepository = Locator.from(context.getApplicationContext()).locate(ConfigurationRepository.class);
        return ResolveDelegates.forPredefinedWithServers(context, configurationRepository, type, password, serversConfig);
    }

    /**
     * A non-OK status or empty info gives "check_result_not_found_credentials", an OAuth domain
     * gives "check_result_oauth_domain", and otherwise the result comes from the login attempt.
     */
    private String checkProviderInfo(final CredentialsResolveDelegate delegate) throws ExecutionException, InterruptedException {
        final Object status = new SelectImapProviderCmd(delegate, login).execute(requestArbiter).getOrThrow();
        if (status instanceof CommandStatus.OK) {
            final SerializableProviderInfo providerInfo = ((CommandStatus<SerializableProviderInfo>) status).getData();
            if (providerInfo.isEmpty()) {
                return "check_result_not_found_credentials";
            } else {
                providerInfoJson = providerInfo.serialize();
            }
            // Checked only after serializing, so the provider info still reaches the result bundle
            // for OAuth domains.
            if (BaseAuthDelegate.isOauthDomain(login)) {
                return "check_result_oauth_domain";
            }
            return loginWithResolvedCredentials(delegate, providerInfo);
        }
        return "check_result_not_found_credentials";
    }

    /**
     * Wraps credential resolution inside the progress login command and returns the login
     * command's data when it is a String; any other data gives "check_result_error".
     */
    private String loginWithResolvedCredentials(CredentialsResolveDelegate delegate, ProviderInfo providerInfo) throws ExecutionException, InterruptedException {
        ResolveCredentialsCommand resolveCmd = new ResolveCredentialsCommand(login, delegate, providerInfo);
        ImapProgressLoginCmd command = new ImapProgressLoginCmd(delegate, resolveCmd);
        // Passes this task's observers on, so login progress reaches the same listeners as the
        // task.
        command.addObservers(getObservers());
        Object status = command.execute(requestArbiter).getOrThrow();
        if (status instanceof CommandStatus) {
            if (((CommandStatus) status).getData() instanceof String) {
                return (String) ((CommandStatus) status).getData();
            }
        }
        return "check_result_error";
    }

    @Override
    protected void onPostExecute(Bundle result) {
        result.putString("authAccount", login);
        result.putString("password", password);
        result.putString("type", type.toString());
        result.putString("key_provider_info", providerInfoJson);
        result.putBundle("extra_bundle_data", extras);
        super.onPostExecute(result);
    }

    @Override
    protected Bundle doInBackground(String... params) {
        final String checkResult = checkCredentials();
        final Bundle result = new Bundle();
        result.putString("extra_check_result", checkResult);
        result.putString("extra_account_requested_auth", login);
        return result;
    }
}
