package ru.pelraro.ui.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ru.pelraro.MailApplication;
import ru.pelraro.stub.server.SignedInMailbox;
import ru.pelraro.ui.drawers.MailboxScreen;

/**
 * Job 12, about: the about screen, the settings list's entry from the mailbox, shows the app's
 * version and the copyright, and its acknowledgements row opens the acknowledgements.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MailApplication.class)
public class AboutActivityTest {

    @Rule
    public final SignedInMailbox me = new SignedInMailbox();

    @Test
    public void showsTheVersionAndOpensTheAcknowledgements() throws Exception {
        SettingsActivity settings = MailboxScreen.openSettings(MailboxScreen.start(me));
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class,
                MailboxScreen.openEntry(settings, "about")).setup().get();
        // Runs the work queued on the main looper, so the texts and the list rows exist before
        // they are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(about.getVersionLabel(), ((TextView) about.findViewById(R.id.version)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.copyright)).getText().toString().startsWith(about.getCopyrightText()));

        RecyclerView list = about.findViewById(R.id.legal_information);
        // getChildAt(1) is the second row laid out. It is null if the list has not laid out at
        // least two rows.
        View acknowledgements = list.getChildAt(1);
        assertEquals(about.getString(R.string.acknowlegements),
                ((TextView) acknowledgements.findViewById(R.id.settings_name)).getText().toString());
        acknowledgements.performClick();
        // getNextStartedActivity returns null when the click started nothing, and getComponent
        // then throws, failing the test.
        assertEquals(AcknowledgementsActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }
}
