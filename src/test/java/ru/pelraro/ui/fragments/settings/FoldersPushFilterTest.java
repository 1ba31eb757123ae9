package ru.pelraro.ui.fragments.settings;

import static org.junit.Assert.assertEquals;
import static ru.pelraro.ui.drawers.MailboxScreen.await;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 9, a folder's push setting: the notifications screen's filtration entry opens the filtration
 * screen, and its folders entry the folders' push filters, which (nothing in the first commit
 * stores a folder's push filter) tell that no folders are found.
 */
@RunWith(RobolectricTestRunner.class)
public class FoldersPushFilterTest {

    @Test
    public void theFoldersPushFiltersOpenFromTheNotificationsScreen() throws Exception {
        PushSettingsActivity push = Robolectric.buildActivity(PushSettingsActivity.class).setup().get();
        await(() -> push.findPreference("push_filtration_screen").getIntent() != null);
        PushFilterSettingsActivity filtration = Robolectric.buildActivity(PushFilterSettingsActivity.class,
                push.findPreference("push_filtration_screen").getIntent()).setup().get();
        FoldersPushFilterActivity folders = Robolectric.buildActivity(FoldersPushFilterActivity.class,
                filtration.findPreference("push_filtration_folder_screen").getIntent()).setup().get();
        TextView empty = folders.findViewById(android.R.id.empty);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(folders.getString(com.my.mail.R.string.push_filter_folders_not_found), empty.getText().toString());
    }
}
