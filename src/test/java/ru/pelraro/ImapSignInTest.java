package ru.pelraro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static ru.pelraro.SignInTest.await;
import static ru.pelraro.SignInTest.findText;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;

import com.icegreen.greenmail.user.GreenMailUser;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetupTest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import com.my.mail.R;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.serverapi.ServerCommandBase;
import ru.pelraro.stub.server.MailApiServer;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.auth.MailRuLoginActivity;
import ru.pelraro.ui.drawers.MailboxScreen;
import ru.pelraro.ui.fragments.mailbox.FoldersDrawer;
import ru.pelraro.ui.fragments.mailbox.MailsFragment;

/**
 * Job 2, sign in to another provider's mailbox: the sign-in screen finds the address's provider
 * in the providers list of the service's configuration, signs in over IMAP (GreenMail on
 * localhost), and the launcher then opens that account's mailbox with the mail the provider holds;
 * job 4 for it: the folders drawer shows the provider's folders and lists the one picked.
 */
@RunWith(RobolectricTestRunner.class)
public class ImapSignInTest {

    public static final String LOGIN = "me@example.org";

    private final MailApiServer service;
    private final GreenMail provider = new GreenMail(ServerSetupTest.SMTP_IMAP);

    public ImapSignInTest() throws Exception {
        service = new MailApiServer();
    }

    @After
    public void stop() {
        provider.stop();
        service.stop();
    }

    @Test
    public void signInOverImapOpensTheAccountsMailboxAndItsFolders() throws Exception {
        GreenMailUser me = deliverHello(provider);
        FragmentActivity mailbox = signInAndOpenMailbox(service);
        assertNotNull(findText(mailbox, "friend@example.net"));

        // a folder made on the provider meanwhile: the folders drawer lists the provider's
        // folders, and the one picked there is listed
        MimeMessage note = new MimeMessage(Session.getInstance(new Properties()));
        note.setFrom(new InternetAddress(LOGIN));
        note.setSubject("Meeting");
        note.setText("At ten");
        provider.getManagers().getImapHostManager().createMailbox(me, "Work").store(note);
        MailboxScreen.find(mailbox, MailsFragment.class).onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        await(() -> MailboxScreen.find(mailbox, FoldersDrawer.class) != null && findText(mailbox, "Work") != null);
        MailboxScreen.tapRow(mailbox, "Work");
        await(() -> findText(mailbox, "Meeting") != null && findText(mailbox, "Hello") == null);
    }

    /**
     * The provider (started) holds LOGIN's mailbox, password "secret", with the mail "Hello" from
     * friend@example.net in its inbox, and a Sent folder (the providers list names it).
     */
    public static GreenMailUser deliverHello(GreenMail provider) throws Exception {
        provider.start();
        MimeMessage mail = new MimeMessage(Session.getInstance(new Properties()));
        mail.setFrom(new InternetAddress("friend@example.net"));
        mail.setRecipient(Message.RecipientType.TO, new InternetAddress(LOGIN));
        mail.setSubject("Hello");
        mail.setText("How are you?");
        GreenMailUser me = provider.setUser(LOGIN, LOGIN, "secret");
        me.deliver(mail);
        provider.getManagers().getImapHostManager().createMailbox(me, "Sent");
        return me;
    }

    /**
     * LOGIN signed in on the sign-in screen (the service's configuration giving example.org's
     * servers: the provider's), then the mailbox the launcher opens, once it lists "Hello".
     */
    public static FragmentActivity signInAndOpenMailbox(MailApiServer service) throws Exception {
        service.start();
        MailApplication app = (MailApplication) RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(ServerCommandBase.MAIL_API_PREF_KEY, service.authority())
                .putString(ServerCommandBase.MAIL_API_PREF_KEY + "_scheme", "http").commit();
        ReflectionHelpers.setField(app.getResources(), "mClassLoader", Resources.class.getClassLoader());
        // the service's configuration lists example.org's servers (the bundled one lists real
        // providers'): GreenMail's plain IMAP and SMTP ports, its sent, drafts and trash folders
        String providers = "{\"example\": {\"domain-match\": [\"example\\\\.org\"], \"servers\": {"
                + "\"imap\": [{\"hostname\": \"localhost\", \"port\": " + ServerSetupTest.IMAP.getPort() + "}],"
                + "\"smtp\": [{\"hostname\": \"localhost\", \"port\": " + ServerSetupTest.SMTP.getPort() + "}]},"
                + "\"mailboxes\": {\"sentmail\": \"Sent\", \"drafts\": \"Drafts\", \"trash\": \"Trash\"}}}";
        SignedInMailbox.serve(app, service, new JSONObject().put("config", new JSONObject().put("providers", new JSONObject(providers))));

        // the two-step sign-in screen: the address, then the password
        MailRuLoginActivity login = Robolectric.buildActivity(MailRuLoginActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) login.findViewById(R.id.login)).setText(LOGIN);
        login.findViewById(R.id.proceed_to_pass).performClick();
        View password = login.findViewById(R.id.password);
        await(password::isShown);
        ((EditText) password).setText("secret");
        login.findViewById(R.id.sign_in).performClick();
        await(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());

        // the launcher opens the mailbox of the account signed in, with its IMAP mail
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
        Intent started = shadowOf(splash).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> main = (Class<? extends Activity>) Class.forName(started.getComponent().getClassName());
        FragmentActivity mailbox = (FragmentActivity) Robolectric.buildActivity(main, started).setup().get();
        await(() -> findText(mailbox, "Hello") != null);
        return mailbox;
    }
}
