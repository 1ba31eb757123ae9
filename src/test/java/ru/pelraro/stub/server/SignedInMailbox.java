/*
 * A JUnit rule that, before each test, starts a MailApiServer with one account and points the
 * app's mail API preferences at it. It signs that account in through AuthorizeRequestCommand and
 * stores it in AccountManager with its type and session token. It then exposes the server, app,
 * mailbox context, data manager and recorded work to the test, and after stops the server.
 * reachFiles and serve route the process's https traffic to the server, and run executes any
 * Command synchronously. The public fields are assigned only in before.
 */
package ru.pelraro.stub.server;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import androidx.preference.PreferenceManager;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.request.AuthorizeRequestCommand;
import ru.pelraro.config.ActualConfigurationLoader;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.utils.Locator;

/**
 * The stand-in mail service with the account {@link #LOGIN} signed in on the app as the sign-in
 * screen leaves it (account with its type, session token), the app's hosts pointed at it.
 */
public class SignedInMailbox extends ExternalResource {

    public static final String LOGIN = "me@pelraro.ru";
    public static final String PASSWORD = "secret";

    public MailApiServer server;
    public Application app;
    public MailboxContext mailbox;
    public CommonDataManager dataManager;
    /**
     * Created in before, ahead of the sign-in, so that work asked for from then on is recorded.
     */
    public AskedWork work;

    @Override
    protected void before() throws Exception {
        server = new MailApiServer();
        server.start();
        server.addAccount(LOGIN, PASSWORD);
        app = RuntimeEnvironment.getApplication();
        work = new AskedWork(app);
        // The same preferences MailApiServerTest writes: the server's authority and an http scheme
        // for the mail API.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(ServerCommandBase.MAIL_API_PREF_KEY, server.authority())
                .putString(ServerCommandBase.MAIL_API_PREF_KEY + "_scheme", "http")
                .commit();
        // The result's data is cast to MpopCookieResult below, so this sign-in has to succeed for
        // before to finish.
        CommandStatus<?> auth = run(new AuthorizeRequestCommand(app, LOGIN, PASSWORD));
        Account account = new Account(LOGIN, NetworkCommandWithSession.ACCOUNT_TYPE);
        AccountManager accountManager = AccountManager.get(app);
        accountManager.addAccountExplicitly(account, PASSWORD, null);
        // The "type" user data holds the default Authenticator type.
        accountManager.setUserData(account, "type", Authenticator.Type.getDefaultType().toString());
        accountManager.setAuthToken(account, NetworkCommandWithSession.SESSION_TOKEN_TYPE,
                ((AuthorizeRequestCommand.MpopCookieResult) auth.getData()).getSession());
        mailbox = BaseMailboxContext.fromAccount(account, app);
        dataManager = CommonDataManager.getInstance(app);
    }

    /**
     * As a phone trusts the service's certificate and reaches its attachment host.
     */
    public void reachFiles() throws Exception {
        // The settings reach installs are JVM-wide defaults and stay in place for the rest of the
        // process.
        reach(server);
    }

    /**
     * The service serves the configuration, and the app loads it as its start does
     * (InitConfigurationRepoManager asks the ActualConfigurationLoader): over https from the
     * service's own host, which the app reaches as a phone does.
     */
    public static void serve(Application app, MailApiServer server, JSONObject configuration) throws Exception {
        // The configuration is set on the server before the loader requests it.
        server.setConfiguration(configuration);
        reach(server);
        // Waits up to 30 seconds for the loader's result.
        CommandStatus<?> loaded = Locator.from(app).locate(ActualConfigurationLoader.class)
                .getActualConfiguration().getOrThrow(30, TimeUnit.SECONDS);
        // A result that arrives but is not OK is turned into an exception, so the test fails at
        // the load rather than later.
        if (!NetworkCommand.statusOK(loaded)) {
            throw new IllegalStateException("the served configuration was not loaded: " + loaded);
        }
    }

    private static void reach(MailApiServer server) throws Exception {
        // Every HttpsURLConnection opened after this uses the server's TLS context, so its
        // certificate is accepted.
        HttpsURLConnection.setDefaultSSLSocketFactory(server.tls().getSocketFactory());
        Proxy route = server.filesRoute();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                // Only https URIs go through the server's files route; http requests, such as the
                // mail API calls set up in before, connect directly.
                return List.of("https".equals(uri.getScheme()) ? route : Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    @Override
    protected void after() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    public static <T> T run(Command<?, ?> command) throws Exception {
        return (T) command.execute(ExecutorSelectors.defaultSelector()).getOrThrow();
    }
}
