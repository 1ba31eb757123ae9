/*
 * Reloads one folder's headers in the background and then asks the owning activity to select that
 * folder, whether the load succeeds or fails. access picks the repository according to a
 * per-profile feature flag and passes this event to the load. getCallHandler supplies the listener
 * that receives the outcome.
 */
package ru.pelraro.logic.event;

import androidx.annotation.NonNull;

import ru.pelraro.data.cmd.server.RequestInitiator;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.HeaderEventError;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.repository.MailEntityRepository;
import ru.pelraro.logic.repository.MailEntityRepositoryFactory;
import ru.pelraro.ui.AccessFragment;
import ru.pelraro.ui.BaseMailActivity;

public class RefreshFolderEvent extends FragmentAccessEvent<AccessFragment, DataManager.HeaderEventListener> {
    private static final long serialVersionUID = 5620501164534738590L;
    private final MailBoxFolder mFolder;

    public RefreshFolderEvent(AccessFragment fragment, MailBoxFolder folder) {
        super(fragment);
        mFolder = folder;
    }

    @NonNull
    private MailEntityRepository<Long, ?> getRepository(CommonDataManager dm) {
        MailEntityRepositoryFactory mailEntityRepositoryFactory = dm.getMailEntityRepositoryFactory();
        // When imapContextFeature is off for the current login, the legacy repository is used, and
        // otherwise the regular one.
        if (shouldUseLegacyRepository(dm)) {
            return mailEntityRepositoryFactory.createLegacyRepository();
        } else {
            return mailEntityRepositoryFactory.createRepository();
        }
    }

    private boolean shouldUseLegacyRepository(CommonDataManager dm) {
        // The flag is checked on each access, so a change takes effect on the next refresh.
        return !dm.isFeatureEnabledFor(dm.getCurrentProfileLogin(), MailFeature.imapContextFeature, getAppContext());
    }

    @Override
    public void access(AccessCallBackHolder holder) throws AccessibilityException {
        // Loads by folder id with the BACKGROUND initiator and 0 as the numeric argument, and this
        // event receives the results.
        getRepository(getDataManagerOrThrow()).load(holder, mFolder.getId(), RequestInitiator.BACKGROUND, 0, this);
    }

    @NonNull
    @Override
    protected DataManager.HeaderEventListener getCallHandler(@NonNull final AccessFragment fragment) {
        // Success and error take the same path, so the folder is selected even if the refresh
        // fails.
        return new DataManager.HeaderEventListener() {
            @Override
            public void onHeaderEvent(long checkNewCount) {
                selectCurrentFolder();
            }

            @Override
            public void onHeaderEventError(HeaderEventError error, boolean hasInternetConnection) {
                selectCurrentFolder();
            }

            private void selectCurrentFolder() {
                BaseMailActivity activity = fragment.getAccessActivity();
                // The fragment may have no activity by the time the result arrives, and then
                // nothing is selected.
                if (activity != null) {
                    activity.selectFolder(mFolder);
                }
            }
        };
    }



}
