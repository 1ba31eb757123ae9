package ru.pelraro.ui.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.res.Resources;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.my.mail.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import ru.pelraro.MailApplication;

/**
 * Job 12, about: the about screen shows the app's version and the copyright, and its
 * acknowledgements row opens the acknowledgements.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MailApplication.class)
public class AboutActivityTest {

    @Test
    public void showsTheVersionAndOpensTheAcknowledgements() throws Exception {
        // see StartTest: the app's resources wrapper and the sandbox's drawable classes
        ReflectionHelpers.setField(RuntimeEnvironment.getApplication().getResources(), "mClassLoader", Resources.class.getClassLoader());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(about.getVersionLabel(), ((TextView) about.findViewById(R.id.version)).getText().toString());
        assertTrue(((TextView) about.findViewById(R.id.copyright)).getText().toString().startsWith(about.getCopyrightText()));

        RecyclerView list = about.findViewById(R.id.legal_information);
        View acknowledgements = list.getChildAt(1);
        assertEquals(about.getString(R.string.acknowlegements),
                ((TextView) acknowledgements.findViewById(R.id.settings_name)).getText().toString());
        acknowledgements.performClick();
        assertEquals(AcknowledgementsActivity.class.getName(),
                shadowOf(about).getNextStartedActivity().getComponent().getClassName());
    }
}
