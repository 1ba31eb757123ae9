/*
 * Reports folder-drawer events to the analytics service that MailAppDependencies returns for the
 * application context. Each public track method reads the current values at the moment it is
 * called and passes them straight on: the adapter's item count, the section view's counter, the
 * current folder's name and whether ads are enabled. Nothing is cached between calls, so repeated
 * calls always reflect the latest state. The clear-bin, clear-spam and header-click events carry
 * no values.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityErrorDelegate;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FoldersManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.ui.folder.chooser.FolderSectionView;
import ru.pelraro.ui.fragments.adapter.MyTargetSectionsAdapter;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;

public class FoldersAnalytic {
    private final Context context;
    private final AccessibilityErrorDelegate errorDelegate;
    private final MyTargetSectionsAdapter adapter;
    private final FolderSectionView sectionView;
    /**
     * Stored as the DataManager type. Only its folders manager is used, to resolve the current
     * folder's name.
     */
    private final DataManager dataManager;

    public FoldersAnalytic(Context context,
                           MyTargetSectionsAdapter adapter,
                           FolderSectionView sectionView,
                           CommonDataManager dataManager,
                           AccessibilityErrorDelegate errorDelegate) {
        this.context = context;
        this.adapter = adapter;
        this.sectionView = sectionView;
        this.dataManager = dataManager;
        this.errorDelegate = errorDelegate;
    }

    private int getAdapterCount() {
        return adapter.getCount();
    }

    // Counts of 100 and more are shown as "99+"
    private String formatCount(Integer count) {
        // The comparison unboxes count, so it must not be null. For example, 99 gives "99" and 100
        // gives "99+".
        return count < 100 ? String.valueOf(count) : "99+";
    }

    @Nullable
    private String getCurrentFolderName() {
        FoldersManager foldersManager = dataManager.getFoldersManager();
        // Resolves the folder by the manager's current folder id, with the error delegate passed
        // in the callback holder. If no folder comes back, the reported name is null.
        MailBoxFolder folder = foldersManager
                .getFolder(new AccessCallBackHolder(errorDelegate, null), foldersManager.getCurrentFolderId());
        return folder != null ? folder.getName() : null;
    }

    private Integer getSectionCounter() {
        return sectionView.getCounter();
    }

    private boolean isAdsEnabled() {
        // Ads count as enabled only when both the user setting and the adman_enable resource flag
        // are true.
        return BaseSettingsActivity.isAdsSettingEnabled(context) && context.getResources().getBoolean(R.bool.adman_enable);
    }

    public Context getAppContext() {
        return context.getApplicationContext();
    }

    private void sendDrawerExpanded(Integer count) {
        MailAppDependencies.analytics(getAppContext()).sendOnDrawerExpanded(getAdapterCount(), formatCount(count));
    }

    private void sendDrawerOpened(Integer count) {
        MailAppDependencies.analytics(getAppContext()).sendOnDrawerOpened(getAdapterCount(), formatCount(count));
    }

    public void trackClearBinFinished() {
        MailAppDependencies.analytics(getAppContext()).onClearBinActionFinished();
    }

    public void trackClearSpamFinished() {
        MailAppDependencies.analytics(getAppContext()).onClearSpamActionFinished();
    }

    public void trackDrawerExpanded() {
        // The counter is read at call time and turned into a string by formatCount before it is
        // sent.
        sendDrawerExpanded(getSectionCounter());
    }

    public void trackDrawerHeaderClick() {
        MailAppDependencies.analytics(getAppContext()).onDrawerHeaderClick();
    }

    public void trackDrawerOpened() {
        sendDrawerOpened(getSectionCounter());
    }

    public void trackFoldersVisible() {
        MailAppDependencies.analytics(getAppContext())
                .onFoldersBecomeVisible(isAdsEnabled(), getCurrentFolderName(), getAdapterCount());
    }
}
