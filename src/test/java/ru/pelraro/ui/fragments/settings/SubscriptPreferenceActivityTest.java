/*
 * The two tests share one setup: the resources' class loader is reset, the profile is stored
 * through UpdateSessionWithProfileCmd, allowed domains are emptied, and the profile change is
 * handled. Each then builds the signature screen, finds the login's EditTextPreference, opens its
 * dialog by calling onClick reflectively, and types "Best, Me". The first confirms with the
 * positive button and reads the body of a new WriteActivity. The second finds the confirm button
 * by its label and reads the preference's stored text.
 */
package ru.pelraro.ui.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.my.mail.R;

import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import ru.pelraro.MailApplication;
import ru.pelraro.data.cmd.database.UpdateSessionWithProfileCmd;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.writemail.WriteActivity;

/**
 * Job 12, signature: the account's signature typed on the signature settings screen is kept and
 * the new mail screen puts it under the body.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MailApplication.class)
public class SubscriptPreferenceActivityTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void theSignatureSavedIsUnderTheNewMailBody() throws Exception {
        // see StartTest: the app's resources wrapper and the sandbox's drawable classes
        ReflectionHelpers.setField(me.app.getResources(), "mClassLoader", Resources.class.getClassLoader());
        // the account's profile kept and made current, as the sign-in leaves it
        SignedInMailbox.run(new UpdateSessionWithProfileCmd(me.app, me.mailbox.getProfile()));
        // Both data-manager calls come before the settings screen is built, so the screen is
        // created after the state they set.
        me.dataManager.setAllowedDomains(Collections.emptySet());
        me.dataManager.handleProfileChange(me.mailbox.getProfile(), false);

        SubscriptPreferenceActivity settings = Robolectric.buildActivity(SubscriptPreferenceActivity.class).setup().get();
        EditTextPreference signature = (EditTextPreference) settings.findPreference(
                AccountSubscriptPreference.getSubscriptPreferenceKey(SignedInMailbox.LOGIN));
        // tap the account's row, type the signature in its dialog, OK
        ReflectionHelpers.callInstanceMethod(signature, "onClick");
        // The cast expects an AppCompat AlertDialog. A dialog of another class throws
        // ClassCastException here.
        AlertDialog dialog = (AlertDialog) signature.getDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("Best, Me");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the OK click posted to the main looper before the new mail screen is
        // built.
        shadowOf(Looper.getMainLooper()).idle();

        // a new mail, as the new-actions drawer's "write" opens it
        WriteActivity write = Robolectric.buildActivity(WriteActivity.class,
                WriteActivity.createIntentForClass(me.app, WriteActivity.class)).setup().get();
        EditText body = null;
        // Polls at most 100 times, idling the main looper and sleeping 50 ms each time, so the
        // wait is about 5 s of real time at most.
        for (int i = 0; i < 100 && (body = write.findViewById(R.id.mailbox_create_new_body)) == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // If the body view never appeared, body is still null and this line throws
        // NullPointerException instead of reporting an assertion failure. The expected text is two
        // line breaks, "--", a line break, then the signature.
        assertEquals("\n\n--\nBest, Me", body.getText().toString());
    }

    @Test
    public void theButtonLabelledOkKeepsTheSignature() throws Exception {
        ReflectionHelpers.setField(me.app.getResources(), "mClassLoader", Resources.class.getClassLoader());
        SignedInMailbox.run(new UpdateSessionWithProfileCmd(me.app, me.mailbox.getProfile()));
        me.dataManager.setAllowedDomains(Collections.emptySet());
        me.dataManager.handleProfileChange(me.mailbox.getProfile(), false);

        SubscriptPreferenceActivity settings = Robolectric.buildActivity(SubscriptPreferenceActivity.class).setup().get();
        EditTextPreference signature = (EditTextPreference) settings.findPreference(
                AccountSubscriptPreference.getSubscriptPreferenceKey(SignedInMailbox.LOGIN));
        ReflectionHelpers.callInstanceMethod(signature, "onClick");
        AlertDialog dialog = (AlertDialog) signature.getDialog();
        ((EditText) dialog.findViewById(R.id.edit)).setText("Best, Me");
        // the button the user sees labelled with the confirm text, wherever the dialog puts it
        Button ok = null;
        // All three dialog buttons are checked. If more than one matches, the last match in this
        // order is kept.
        for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
            Button button = dialog.getButton(which);
            // Only a visible button whose text has the same characters as the preference's
            // positive button text counts, whichever slot the dialog gave it.
            if (button != null && button.getVisibility() == android.view.View.VISIBLE
                    && signature.getPositiveButtonText().toString().contentEquals(button.getText())) {
                ok = button;
            }
        }
        // Fails when no visible button carries the confirm label.
        assertNotNull(ok);
        ok.performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // getText returns the value the preference kept after the click and the idle.
        assertEquals("Best, Me", signature.getText());
    }
}
