/*
 * Exercises the app's server commands end to end against a local MailApiServer. It tries a wrong
 * and then a right password sign-in, then lists the folders and the inbox as the signed-in
 * account. start builds the server with one account and one received mail and points the app's
 * mail API host preferences at it; stop shuts the server after each test. Between sign-in and the
 * mailbox commands, the test repeats the account setup SignedInMailbox performs: the account and
 * its session token are put into AccountManager.
 */
package ru.pelraro.stub.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;

import androidx.preference.PreferenceManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.request.AuthorizeRequestCommand;
import ru.pelraro.data.cmd.server.FoldersRequestCommand;
import ru.pelraro.data.cmd.server.MessagesStatusCommand;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.logic.cmd.LoadMailsParams;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelectors;
import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.serverapi.ServerCommandBase;

/**
 * The app's server commands against the stand-in of the mail service: sign in, list the folders,
 * list the inbox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MailApplication.class)
public class MailApiServerTest {

    /**
     * The one account the server knows; PASSWORD is also the password stored with the
     * AccountManager account.
     */
    private static final String LOGIN = "me@pelraro.ru";
    private static final String PASSWORD = "secret";

    private MailApiServer server;
    private Application app;

    @Before
    public void start() throws Exception {
        server = new MailApiServer();
        server.start();
        server.addAccount(LOGIN, PASSWORD);
        // Exactly one mail lands in the inbox, and the inbox assertions count on that.
        server.receive(LOGIN, "friend@example.org", "Hello", "How are you?");
        app = RuntimeEnvironment.getApplication();
        // The setting the mail API host provider reads: the app's hosts point at the stand-in.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(ServerCommandBase.MAIL_API_PREF_KEY, server.authority())
                .putString(ServerCommandBase.MAIL_API_PREF_KEY + "_scheme", "http")
                .commit();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void signsInAndListsFoldersAndMails() throws Exception {
        // A wrong password still completes without an exception: getOrThrow returns a status whose
        // data is an AuthError flagged as invalid credentials.
        CommandStatus<?> auth = new AuthorizeRequestCommand(app, LOGIN, "wrong").execute(ExecutorSelectors.defaultSelector()).getOrThrow();
        assertTrue(((AuthorizeRequestCommand.AuthError) auth.getData()).isInvalidCredentials());
        auth = new AuthorizeRequestCommand(app, LOGIN, PASSWORD).execute(ExecutorSelectors.defaultSelector()).getOrThrow();
        // Only the right password gives an OK status, whose data is cast to MpopCookieResult
        // below.
        assertTrue(auth instanceof CommandStatus.OK);

        // What the sign-in screen does with the session: the account's token for its requests.
        Account account = new Account(LOGIN, NetworkCommandWithSession.ACCOUNT_TYPE);
        AccountManager accountManager = AccountManager.get(app);
        accountManager.addAccountExplicitly(account, PASSWORD, null);
        accountManager.setAuthToken(account, NetworkCommandWithSession.SESSION_TOKEN_TYPE,
                ((AuthorizeRequestCommand.MpopCookieResult) auth.getData()).getSession());
        // The mailbox context is built from the account only after the account carries its session
        // token.
        MailboxContext mailbox = BaseMailboxContext.fromAccount(account, app);
        CommonDataManager dataManager = CommonDataManager.getInstance(app);

        CommandStatus<?> folders = new FoldersRequestCommand(app, new FoldersRequestCommand.Params(mailbox, dataManager))
                .execute(ExecutorSelectors.defaultSelector()).getOrThrow();
        List<String> names = new ArrayList<>();
        for (MailBoxFolder folder : (List<MailBoxFolder>) folders.getData()) {
            names.add(folder.getName());
        }
        // The server's folder set, compared in order through the list's string form.
        assertEquals("[Inbox, Sent, Drafts, Spam, Trash]", names.toString());

        // Asks for INBOX with the numbers 0 and 20, a range that covers the single mail received
        // in start.
        CommandStatus<?> inbox = new MessagesStatusCommand(app, new MessagesStatusCommand.Params(
                new LoadMailsParams<>(mailbox, dataManager, MailApiServer.INBOX, 0, 20), dataManager, null))
                .execute(ExecutorSelectors.defaultSelector()).getOrThrow();
        // Copied into an ArrayList so the messages can be indexed.
        List<MailMessage> mails = new ArrayList<>(((MessagesStatusCommand.Result) inbox.getData()).getMessages());
        assertEquals(1, mails.size());
        assertEquals("Hello", mails.get(0).getSubject());
        assertEquals("friend@example.org", mails.get(0).getFrom());
        // A mail that was never opened is reported as unread.
        assertTrue(mails.get(0).isUnread());
    }
}
