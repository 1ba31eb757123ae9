package ru.pelraro.ui.fragments.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 12, settings: the do-not-disturb screen starts switched off with its rows hidden; turned on by
 * its switch, it shows them, and a new start of the screen finds it still on.
 */
@RunWith(RobolectricTestRunner.class)
public class PushDontDisturbSettingsActivityTest {

    @Test
    public void switchedOnIsKept() {
        ActivityController<PushDontDisturbSettingsActivity> controller =
                Robolectric.buildActivity(PushDontDisturbSettingsActivity.class).setup();
        PushDontDisturbSettingsActivity activity = controller.get();
        assertFalse(activity.getSwitchCompat().isChecked());
        assertEquals(View.INVISIBLE, activity.getListView().getVisibility());

        activity.getSwitchCompat().setChecked(true);
        assertEquals(View.VISIBLE, activity.getListView().getVisibility());
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();

        activity = Robolectric.buildActivity(PushDontDisturbSettingsActivity.class).setup().get();
        assertTrue(activity.getSwitchCompat().isChecked());
        assertEquals(View.VISIBLE, activity.getListView().getVisibility());
    }
}
