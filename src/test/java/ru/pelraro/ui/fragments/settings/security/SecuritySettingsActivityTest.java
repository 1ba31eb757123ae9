/*
 * Drives the security settings screen against the stub server held by the SignedInMailbox rule.
 * The test first stores the signed-in profile, marks its account as an SMS sign-in and opens a
 * second session for the same login. It then opens the screen, taps the button on the first
 * account row and confirms the dialog. Finally it polls the server until one session remains.
 */
package ru.pelraro.ui.fragments.settings.security;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.my.mail.R;

import java.time.Duration;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import ru.pelraro.MailApplication;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.request.AuthorizeRequestCommand;
import ru.pelraro.data.cmd.database.UpdateSessionWithProfileCmd;
import ru.pelraro.stub.server.SignedInMailbox;

/**
 * Job 12, security: the security screen lists the account signed in by SMS; its button, confirmed,
 * ends the account's sessions on other devices, and the app's own session stays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MailApplication.class)
public class SecuritySettingsActivityTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void terminateEndsTheOtherSessions() throws Exception {
        // see StartTest: the app's resources wrapper and the sandbox's drawable classes
        ReflectionHelpers.setField(me.app.getResources(), "mClassLoader", Resources.class.getClassLoader());
        // The session is stored with the profile before the data manager is told of the profile
        // change below, so the screen later finds a signed-in account.
        SignedInMailbox.run(new UpdateSessionWithProfileCmd(me.app, me.mailbox.getProfile()));
        me.dataManager.setAllowedDomains(Collections.emptySet());
        me.dataManager.handleProfileChange(me.mailbox.getProfile(), false);
        // Sets the account manager's "type" user data of the login's account to SMS, the kind of
        // sign-in the screen lists.
        Authenticator.getAccountManagerWrapper(me.app).setUserData(new Account(SignedInMailbox.LOGIN, "com.my.mail"), "type",
                Authenticator.Type.SMS.toString());
        // the mailbox signed in in a browser too
        SignedInMailbox.run(new AuthorizeRequestCommand(me.app, SignedInMailbox.LOGIN, SignedInMailbox.PASSWORD));
        // Two sessions are the precondition, one for the app and one for the browser sign-in, so a
        // final count of one shows exactly one session ended.
        assertEquals(2, me.server.sessions(SignedInMailbox.LOGIN));

        SecuritySettingsActivity screen = Robolectric.buildActivity(SecuritySettingsActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        ListView accounts = fragment.requireView().findViewById(R.id.accounts_list);
        // Asks the adapter for a fresh view of row 0 instead of waiting for the ListView to lay
        // out its children, then clicks that row's button.
        accounts.getAdapter().getView(0, null, accounts).findViewById(R.id.change_phone_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) fragment.getParentFragmentManager().findFragmentByTag("TERMINATE_SESSIONS_TAG")).getDialog();
        // The dialog may be either the AppCompat or the platform AlertDialog, so each is cast to
        // reach getButton; the neutral button is the one that confirms.
        Button ok = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL);
        ok.performClick();

        // Polls for at most 100 rounds, each advancing the main looper 100 ms and sleeping 20 ms
        // for the app's threads, so at most 10 s of looper time. The loop leaves early once the
        // count is 1, and the assertion after it fails the test if that never happened.
        for (int i = 0; i < 100 && me.server.sessions(SignedInMailbox.LOGIN) != 1; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertEquals(1, me.server.sessions(SignedInMailbox.LOGIN));
    }
}
