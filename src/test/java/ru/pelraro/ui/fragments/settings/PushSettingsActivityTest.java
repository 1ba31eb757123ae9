package ru.pelraro.ui.fragments.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.drawers.MailboxScreen;

/**
 * Job 14, push settings: the notifications screen, opened from the mailbox's settings list, starts
 * with notifications on. This build's push transport is the stubbed one (StubbedPushFactory: no
 * push service, no token), so switching notifications off is refused: the switch turns back and the
 * next start still finds them on.
 */
@RunWith(RobolectricTestRunner.class)
public class PushSettingsActivityTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void withNoRegisteredTransportSwitchingOffIsRefused() throws Exception {
        SettingsActivity list = MailboxScreen.openSettings(MailboxScreen.start(me));
        PushSettingsActivity activity = Robolectric.buildActivity(PushSettingsActivity.class,
                MailboxScreen.openEntry(list, "push")).setup().get();
        assertTrue(activity.getSwitchCompat().isChecked());

        activity.getSwitchCompat().setChecked(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSwitchCompat().isChecked());
        assertTrue(activity.findPreference("push").isEnabled());

        activity = Robolectric.buildActivity(PushSettingsActivity.class, MailboxScreen.openEntry(list, "push")).setup().get();
        assertTrue(activity.getSwitchCompat().isChecked());
    }
}
