/*
 * The first test stores the profile, opens the threads screen through the mailbox's settings list,
 * and ticks the account's checkbox by calling onClick reflectively. It then polls the server's
 * thread-helper state for the login before checking the app's flag and the checkbox. The second
 * test builds the screen with an intent naming a login that has no account and checks that the
 * account preference screen holds nothing.
 */
package ru.pelraro.ui.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import ru.pelraro.MailApplication;
import ru.pelraro.data.cmd.database.UpdateSessionWithProfileCmd;
import ru.pelraro.logic.helpers.HelperType;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.drawers.MailboxScreen;

/**
 * Job 12, threads: the account's threads checkbox on the threads screen (the settings list's
 * entry, from the mailbox), ticked, turns threads on on the service (the account's thread helper)
 * and in the app, which then reads threads as on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MailApplication.class)
public class ThreadPreferenceActivityTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void tickingThreadsTurnsThemOnHereAndOnTheService() throws Exception {
        // Stores the profile before the screens are opened, as both the key lookup and the
        // current-account check go through the profile.
        SignedInMailbox.run(new UpdateSessionWithProfileCmd(me.app, me.mailbox.getProfile()));
        SettingsActivity list = MailboxScreen.openSettings(MailboxScreen.start(me));
        ThreadPreferenceActivity screen = Robolectric.buildActivity(ThreadPreferenceActivity.class,
                MailboxScreen.openEntry(list, "threads")).setup().get();
        CheckBoxPreference threads = (CheckBoxPreference) screen.findPreference(
                ThreadPreferenceActivity.getThreadsEnabledKeyForProfile(me.mailbox.getProfile()));
        assertFalse(threads.isChecked());
        ReflectionHelpers.callInstanceMethod(threads, "onClick");
        // The loop ends early once the server reports the helper on. Otherwise it runs 100 rounds,
        // each advancing the main looper clock 100 ms and sleeping 20 ms, which is 10 s of looper
        // time and about 2 s of real time.
        for (int i = 0; i < 100 && !me.server.helperState(SignedInMailbox.LOGIN, HelperType.THREAD_HELPER.getIndex()); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // The real sleep gives work running off the main thread time to reach the server.
            Thread.sleep(20);
        }
        // Runs what the server's answer posted back, so the app's state and the checkbox are
        // updated before they are checked.
        shadowOf(Looper.getMainLooper()).idle();
        // Checked again because the loop also ends after 100 rounds without the helper turned on.
        assertTrue(me.server.helperState(SignedInMailbox.LOGIN, HelperType.THREAD_HELPER.getIndex()));
        assertTrue(ThreadPreferenceActivity.isThreadsEnabledForCurrentAccount(me.app));
        assertTrue(threads.isChecked());
    }

    @Test
    public void theScreenForAnAccountThatIsGoneListsNoAccount() {
        Intent forAccount = new Intent(me.app, ThreadPreferenceActivity.class)
                .putExtra("account_login", "gone" + SignedInMailbox.LOGIN);
        ThreadPreferenceActivity screen = Robolectric.buildActivity(ThreadPreferenceActivity.class, forAccount).setup().get();
        // Zero preferences means no row is built for a login without an account.
        assertEquals(0, ((PreferenceScreen) screen.findPreference("account_preference_screen")).getPreferenceCount());
    }
}
