package ru.pelraro.pin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.widget.TextView;

import java.util.List;

import androidx.fragment.app.FragmentActivity;

import com.my.mail.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.fragments.settings.pin.PinProtectionPreference;
import ru.pelraro.ui.drawers.MailboxScreen;
import ru.pelraro.ui.fragments.settings.SettingsActivity;
import ru.pelraro.ui.settings.ProtectionSettingsActivity;

/**
 * Job 13, the PIN lock: the PIN protection entry of the settings list, opened from the mailbox,
 * opens the protection settings, whose "set PIN" takes a PIN typed twice on the PIN screen's keys;
 * the entry then asks for the PIN,
 * refuses a wrong one and lets the right one through; "change PIN" makes the new PIN the one asked.
 * With a PIN and the lock timeout "immediately", the app sent to the background and back asks for it
 * on the lock screen; with no PIN it comes back to the mailbox.
 */
@RunWith(RobolectricTestRunner.class)
public class PinLockTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void setCheckAndChange() throws Exception {
        SettingsActivity list = MailboxScreen.openSettings(MailboxScreen.start(me));
        Intent opened = MailboxScreen.openEntry(list, "protection");
        assertEquals(ProtectionSettingsActivity.class.getName(), opened.getComponent().getClassName());
        ProtectionSettingsActivity settings = Robolectric.buildActivity(ProtectionSettingsActivity.class, opened).setup().get();
        shadowOf(settings).getNextStartedActivity(); // the fingerprint permission it asks for

        CheckBoxPreference pinOn = (CheckBoxPreference) settings.findPreference("app_protection_pin_enable");
        MailboxScreen.tapRow(settings, settings.getString(R.string.set_pin));
        settings(settings, type(shadowOf(settings).getNextStartedActivity(), "1234", "1234"));
        assertTrue(pinOn.isChecked());

        Activity check = enter(list, "0000");
        assertFalse(check.isFinishing());
        assertEquals(check.getString(R.string.pin_wrong_code_screens3),
                ((TextView) check.findViewById(R.id.pin_subtitle_screens3)).getText().toString());
        assertOk(enter(check, "1234"));

        MailboxScreen.tapRow(settings, settings.getString(R.string.change_pin));
        settings(settings, type(shadowOf(settings).getNextStartedActivity(), "5678", "5678"));
        assertFalse(enter(list, "1234").isFinishing());
        assertOk(enter(list, "5678"));
    }

    @Test
    public void theAppComingBackAsksForThePinOnceOneIsSet() throws Exception {
        List<ActivityController<? extends Activity>> launched = MailboxScreen.launch(me);
        launched.get(0).pause().stop().destroy(); // the launcher, finished once it opened the mailbox
        ActivityController<? extends Activity> mailbox = launched.get(1);
        Activity shown = mailbox.get();
        sendToBackgroundAndBack(mailbox);
        assertNull(shadowOf(shown).getNextStartedActivity());

        // a PIN set, the lock timeout "immediately" chosen, the settings left
        PinProtectionPreference entry = new PinProtectionPreference(shown);
        ReflectionHelpers.callInstanceMethod(entry, "onClick");
        ActivityController<ProtectionSettingsActivity> settings = Robolectric.buildActivity(ProtectionSettingsActivity.class,
                shadowOf(shown).getNextStartedActivity()).setup();
        shadowOf(settings.get()).getNextStartedActivity(); // the fingerprint permission it asks for
        MailboxScreen.tapRow(settings.get(), settings.get().getString(R.string.set_pin));
        ActivityController<PinChangeActivity> setPin = Robolectric.buildActivity(PinChangeActivity.class,
                shadowOf(settings.get()).getNextStartedActivity()).setup();
        enter(setPin.get(), "1234");
        settings(settings.get(), enter(setPin.get(), "1234"));
        setPin.pause().stop().destroy();
        MailboxScreen.tapRow(settings.get(), "App protection pin lock timeout");
        String immediately = settings.get().getString(R.string.pin_timeout_immediately);
        MailboxScreen.await(() -> MailboxScreen.findText(ShadowDialog.getLatestDialog().getWindow(), immediately) != null);
        MailboxScreen.tapRow(ShadowDialog.getLatestDialog().getWindow(), immediately);
        MailboxScreen.await(() -> immediately.equals(settings.get().findPreference("app_protection_pin_lock_timeout").getSummary()));
        settings.pause().stop().destroy();

        sendToBackgroundAndBack(mailbox);
        Intent lock = shadowOf(shown).getNextStartedActivity();
        assertEquals(PinValidateActivity.class.getName(), lock.getComponent().getClassName());
        Activity check = Robolectric.buildActivity(PinValidateActivity.class, lock).setup().get();
        enter(check, "0000");
        assertFalse(check.isFinishing());
        assertEquals(check.getString(R.string.pin_wrong_code_screens3),
                ((TextView) check.findViewById(R.id.pin_subtitle_screens3)).getText().toString());
        assertOk(enter(check, "1234"));
        assertFalse(shown.isFinishing());
    }

    /** The app sent to the background and brought back, as a phone stops and restarts its screen. */
    private static void sendToBackgroundAndBack(ActivityController<? extends Activity> screen) {
        screen.pause().stop();
        screen.restart().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The PIN screen the intent opens, with each PIN typed on its keys in turn. */
    private static Activity type(Intent intent, String... pins) throws Exception {
        Activity screen = Robolectric.buildActivity(PinChangeActivity.class, intent).setup().get();
        for (String pin : pins) {
            enter(screen, pin);
        }
        return screen;
    }

    private static Activity enter(Activity screen, String pin) throws Exception {
        for (char digit : pin.toCharArray()) {
            MailboxScreen.await(() -> MailboxScreen.findText(screen, String.valueOf(digit)) != null
                    && MailboxScreen.findText(screen, String.valueOf(digit)).isEnabled());
            MailboxScreen.findText(screen, String.valueOf(digit)).performClick();
        }
        MailboxScreen.await(() -> screen.isFinishing() || MailboxScreen.findText(screen, "1").isEnabled());
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The settings' entry tapped with a PIN set: the PIN screen it opens, with the PIN typed. */
    private static Activity enter(SettingsActivity list, String pin) throws Exception {
        return type(MailboxScreen.openEntry(list, "protection"), pin);
    }

    private static void settings(ProtectionSettingsActivity settings, Activity pinScreen) throws Exception {
        MailboxScreen.await(pinScreen::isFinishing);
        assertOk(pinScreen);
        shadowOf(settings).receiveResult(pinScreen.getIntent(), Activity.RESULT_OK, null);
    }

    private static void assertOk(Activity pinScreen) throws Exception {
        MailboxScreen.await(pinScreen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pinScreen).getResultCode());
    }
}
