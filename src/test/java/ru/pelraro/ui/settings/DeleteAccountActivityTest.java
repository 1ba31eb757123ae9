/*
 * Three tests run against the stub server held by the SignedInMailbox rule. The first opens the
 * account chooser with the DELETE_ACCOUNT action, follows the delete screen it starts and confirms
 * the dialog. It then polls until that screen starts another activity, and checks that the server
 * lost the mailbox and that the new intent is the splash screen's logout for the login. The second
 * fills two accounts' address books through the content resolver, runs DeleteProfileCommand for
 * the signed-in profile and counts the phones left to the other account. The third turns the
 * network off and checks that each of two delete attempts shows, then drops, the no-internet
 * message. phones builds the phone URI and shows searches the view tree.
 */
package ru.pelraro.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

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
import ru.pelraro.data.cmd.database.DeleteProfileCommand;
import ru.pelraro.data.cmd.database.UpdateSessionWithProfileCmd;
import ru.pelraro.data.contact.Contact;
import ru.pelraro.mailapp.SplashScreenActivity;
import ru.pelraro.stub.server.SignedInMailbox;

/**
 * Job 12, delete account: the settings' "delete account" entry (the account chooser with the
 * DELETE_ACCOUNT action) opens the delete screen of the one account; delete, confirmed, removes
 * the mailbox on the service and sends the app back to the sign-in for that login. Deleting the
 * profile takes its contacts with it and leaves the phones of another account's contacts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MailApplication.class)
public class DeleteAccountActivityTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void deleteConfirmedRemovesTheMailboxAndSignsOut() throws Exception {
        // see StartTest: the app's resources wrapper and the sandbox's drawable classes
        ReflectionHelpers.setField(me.app.getResources(), "mClassLoader", Resources.class.getClassLoader());
        // Stores the profile with the session before the data manager learns of the profile
        // change, so the chooser has a signed-in account to list.
        SignedInMailbox.run(new UpdateSessionWithProfileCmd(me.app, me.mailbox.getProfile()));
        me.dataManager.setAllowedDomains(Collections.emptySet());
        me.dataManager.handleProfileChange(me.mailbox.getProfile(), false);
        // the sign-in's account type (AddAccountAuthDelegate)
        Authenticator.getAccountManagerWrapper(me.app).setUserData(new Account(SignedInMailbox.LOGIN, "com.my.mail"), "type",
                Authenticator.Type.getDefaultType().toString());

        // the settings entry's intent (BaseSettingsActivity.openAccountActionOn)
        Intent entry = new Intent(me.app, ChooseAccountActivity.class)
                .putExtra(me.app.getString(R.string.extra_action), ChooseAccountActivity.Action.DELETE_ACCOUNT.name());
        ChooseAccountActivity chooser = Robolectric.buildActivity(ChooseAccountActivity.class, entry).setup().get();
        ListView accounts = chooser.findViewById(R.id.listView);
        // When the layout has no such list view the tap is skipped, and the assertion below then
        // relies on the chooser having started the delete screen by itself.
        if (accounts != null) {
            // the chooser lists the account: tap it
            accounts.performItemClick(accounts.getAdapter().getView(0, null, accounts), 0, 0);
        }
        // Read without idling the looper, so the start must already have happened during setup or
        // the tap.
        Intent started = shadowOf(chooser).getNextStartedActivity();
        assertEquals(DeleteAccountActivity.class.getName(), started.getComponent().getClassName());

        DeleteAccountActivity screen = Robolectric.buildActivity(DeleteAccountActivity.class, started).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = screen.getSupportFragmentManager().findFragmentById(R.id.delete_account_fragment);
        fragment.requireView().findViewById(R.id.delete_account_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ((DialogFragment) fragment.getParentFragmentManager().findFragmentByTag("delete_dialog")).getDialog();
        Button ok = dialog instanceof androidx.appcompat.app.AlertDialog
                ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL)
                : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL);
        ok.performClick();

        Intent signIn = null;
        // Polls at most 100 rounds of 100 ms looper time plus 20 ms real sleep; the assignment
        // inside the condition ends the loop once an intent appears.
        for (int i = 0; i < 100 && (signIn = shadowOf(screen).getNextStartedActivity()) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertNotNull("the sign-in started", signIn);
        // Checked on the server side: the mailbox itself is gone, not only the local account.
        assertFalse(me.server.hasAccount(SignedInMailbox.LOGIN));
        assertEquals(SplashScreenActivity.class.getName(), signIn.getComponent().getClassName());
        // The logout action and the login extra tell the splash screen which account to sign in
        // again.
        assertEquals("ru.pelraro.mailapp.ACTION_LOGOUT", signIn.getAction());
        assertEquals(SignedInMailbox.LOGIN, signIn.getStringExtra("account_login"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deletingTheProfileKeepsThePhonesOfAnotherAccountsContacts() throws Exception {
        // the address books of two accounts as their sync leaves them (MergeContacsLocal): one
        // contact with a phone each
        ContentResolver resolver = me.app.getContentResolver();
        String other = "other@pelraro.ru";
        // Both accounts get the same contact email, so their phone URIs differ only in the login
        // segment.
        for (String login : new String[]{SignedInMailbox.LOGIN, other}) {
            ContentValues contact = new ContentValues();
            contact.put("account", login);
            contact.put("email", "friend@example.org");
            resolver.insert(Contact.CONTENT_URI, contact);
            ContentValues phone = new ContentValues();
            phone.put("type", 2);
            phone.put("phone_number", "+79001234567");
            resolver.insert(phones(login), phone);
        }

        // Deletes only the signed-in profile; the other login's rows must survive.
        SignedInMailbox.run(new DeleteProfileCommand(me.app, me.mailbox.getProfile()));

        try (Cursor left = resolver.query(phones(other), new String[]{"phone_number"}, null, null, null)) {
            // Exactly one phone must be left to the other account; zero would mean the deletion
            // reached beyond its own profile.
            assertEquals(1, left.getCount());
        }
    }

    private static Uri phones(String login) {
        // The path is contact_phones/<login>/<email>, with the email fixed to the one the test
        // inserts.
        return Contact.CONTENT_URI.buildUpon().appendPath("contact_phones").appendPath(login)
                .appendPath("friend@example.org").build();
    }

    @Test
    public void deleteWithoutNetworkSaysSoEachTime() throws Exception {
        ReflectionHelpers.setField(me.app.getResources(), "mClassLoader", Resources.class.getClassLoader());
        // A null active network info stands for no network at all.
        shadowOf((ConnectivityManager) me.app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // Opens the delete screen directly with the login extra, skipping the chooser.
        Intent intent = new Intent(me.app, DeleteAccountActivity.class).putExtra("account_login", SignedInMailbox.LOGIN);
        DeleteAccountActivity screen = Robolectric.buildActivity(DeleteAccountActivity.class, intent).setup().get();
        Fragment fragment = screen.getSupportFragmentManager().findFragmentById(R.id.delete_account_fragment);
        String noInternet = me.app.getString(R.string.no_internet_delete_account);
        // Two attempts show that the message appears again after the first one has gone.
        for (int attempt = 1; attempt <= 2; attempt++) {
            fragment.requireView().findViewById(R.id.delete_account_btn).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog dialog = ((DialogFragment) fragment.getParentFragmentManager().findFragmentByTag("delete_dialog")).getDialog();
            (dialog instanceof androidx.appcompat.app.AlertDialog
                    ? ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL)
                    : ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEUTRAL)).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("attempt " + attempt + " says there is no internet", shows(screen.getWindow().getDecorView(), noInternet));
            // the message goes away after its time
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
            assertFalse(shows(screen.getWindow().getDecorView(), noInternet));
        }
    }

    /**
     * Depth-first search for a shown TextView with exactly this text. isShown also requires every
     * ancestor to be visible, and contentEquals compares styled text by its characters.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
