/*
 * Undo listener that, once an undo is prepared, asks the data manager to sync offline changes for
 * one account, passing an urgency flag and, for actions in a search folder, the search-folder sync
 * context. The manager field is transient, so a deserialized copy keeps its settings but has no
 * manager, and its callbacks then do nothing.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.ObjectInputStream;

import ru.pelraro.logic.content.impl.DefaultDataManagerImpl;
import ru.pelraro.logic.sync.OfflineSyncCommand;

public class JustUndoPreparedListener implements UndoPreparedListener {
    private static final long serialVersionUID = 1830072304886240045L;
    private transient DefaultDataManagerImpl dataManager;
    private final String mLogin;
    private final boolean mIsUrgent;
    private final boolean mIsInSearchFolder;

    public JustUndoPreparedListener(DefaultDataManagerImpl dataManager, String login, boolean isUrgent, boolean isSearchFolder) {
        this.dataManager = dataManager;
        mLogin = login;
        mIsUrgent = isUrgent;
        mIsInSearchFolder = isSearchFolder;
    }

    private void readObject(final ObjectInputStream input) throws IOException, ClassNotFoundException {
        // the transient data manager is not restored after deserialization
        input.defaultReadObject();
        dataManager = null;
    }

    @Override
    public void onUndoCancelled() {

    }

    @Override
    public void onUndoPrepared() {
        // The manager is null after deserialization, and in that case no sync is requested.
        if (dataManager != null) {
            Bundle params = new Bundle();
            params.putBoolean("sync_urgent_extra", mIsUrgent);
            // The context extra is added only for search-folder actions; otherwise the bundle
            // carries just the urgency flag.
            if (mIsInSearchFolder) {
                params.putSerializable("sync_context_extra", OfflineSyncCommand.SyncContext.SEARCH_FOLDER);
            }
            dataManager.requestOfflineDataSync(mLogin, params);
        }
    }

    @Override
    public void onUndoRun(@NonNull Context context) {

    }
}
