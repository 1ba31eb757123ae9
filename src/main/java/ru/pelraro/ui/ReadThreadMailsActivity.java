/*
 * A mail-reading screen that switches to a thread view when the header to select belongs to a
 * thread and threads are on for the active login; otherwise it behaves like the base reader. The
 * thread view is started with a representation built from the header. The headers are loaded by a
 * thread-specific accessor fragment keyed by thread id.
 */
package ru.pelraro.ui;

import android.content.Intent;
import android.os.Parcelable;

import com.my.mail.R;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.Date;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MailThread;
import ru.pelraro.data.entities.MailThreadRepresentation;
import ru.pelraro.logic.header.HeaderInfo;
import ru.pelraro.logic.navigation.Navigator;
import ru.pelraro.ui.fragments.mailbox.ReadMailsAccessorFragment;
import ru.pelraro.ui.fragments.mailbox.ReadThreadMailsAccessorFragment;
import ru.pelraro.ui.fragments.settings.ThreadPreferenceActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

@AndroidEntryPoint
@LogConfig(logLevel = Level.D, logTag = "ReadThreadMailsActivity")
public class ReadThreadMailsActivity extends Hilt_ReadThreadMailsActivity {

    @Override
    public void openFolder(MailBoxFolder folder) {
        super.openFolder(folder);
        // After the base class opens the folder, the headers accessor for the current header
        // reloads its items.
        getOrCreateHeadersAccessorFragment(getCurrentHeaderInfo()).refreshItems();
    }

    @Override
    public void onFolderLoginCancelled(MailBoxFolder folder) {
        // nothing to do
    }

    @Override
    public void setCurrentHeader(@Nullable HeaderInfo headerToSelect) {
        // If threads are off for the login, or the header has no thread to open, the selection
        // falls through to the base class.
        boolean isThreadsEnabled = ThreadPreferenceActivity.isThreadsEnabledForLogin(this, getDataManager().getActiveLogin());
        if (isThreadsEnabled && hasThreadToOpen(headerToSelect)) {
            startThreadView(headerToSelect, buildRepresentation(headerToSelect));
            return;
        }
        super.setCurrentHeader(headerToSelect);

    }

    private MailThreadRepresentation buildRepresentation(HeaderInfo headerInfo) {
        // Only the ids, subject, flags and date are copied: the header's time becomes the date and
        // isNew becomes unread.
        MailThread mailThread = new MailThread();
        mailThread.setId(headerInfo.getThreadId());
        mailThread.setAccountName(headerInfo.getAccountName());

        MailThreadRepresentation representation = new MailThreadRepresentation();
        representation.setMailThread(mailThread);
        representation.setFolderId(headerInfo.getFolderId());
        representation.setSubject(headerInfo.getSubject());
        representation.setFlagged(headerInfo.isFlagged());
        representation.setUnread(headerInfo.isNew());
        representation.setDate(new Date(headerInfo.getTime()));
        return representation;
    }

    private void startThreadView(Parcelable currentHeader, Parcelable representation) {
        Intent intent = Locator.from(this)
                .locate(Navigator.class)
                .createIntentForAction(R.string.action_view_thread);
        // CLEAR_TOP brings an existing thread screen to the top instead of adding another, and the
        // transition animation is skipped.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        intent.putExtra("thread_representation", representation);
        intent.putExtra("from_push", true);
        // The selected mail is passed only when two panes are used.
        if (SlideStackActivity.hasTwoPanes(getResources())) {
            intent.putExtra("selected_mail", currentHeader);
        }
        startActivity(intent);
    }

    /**
     * Example: a null header gives false. With two or more loaded headers the result is true
     * whatever the header says. Otherwise the header's own multiple-messages flag decides.
     */
    public boolean hasThreadToOpen(@Nullable HeaderInfo headerInfo) {
        if (headerInfo == null) {
            return false;
        }
        // More than one loaded mail of the thread also counts as a thread.
        if (getPagerAdapter() != null && getPagerAdapter().getHeadersCount() > 1) {
            return true;
        }
        return headerInfo.hasMultipleMessages();
    }

    @Override
    protected ReadMailsAccessorFragment createReadMailsAccessorFragment(HeaderInfo headerToSelect) {
        // The accessor fragment is keyed by the header's thread id rather than by the mail.
        return ReadThreadMailsAccessorFragment.newInstance(headerToSelect.getThreadId());
    }
}
