/*
 * Per-account cache of mailbox folders, keyed by generated id, that uses each folder's getId value
 * as its own id and its account name as its account. clear invalidates the general folder URI, and
 * notifyUpdated marks the current login's folder URI changed.
 */
package ru.pelraro.data.cache;

import java.util.ArrayList;
import java.util.List;

import android.net.Uri;

import androidx.annotation.NonNull;

import ru.pelraro.data.dao.MailUriMapper;
import ru.pelraro.data.dao.ResourceObservable;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.logic.content.MailboxContext;

public class FoldersCache extends BufferedPerAccountCache<MailBoxFolder, Integer, Long> {

    public FoldersCache(MailboxContext context, ResourceObservable resourceObservable) {
        super(context, resourceObservable);
    }

    @Override
    protected String getAccountOf(@NonNull MailBoxFolder object) {
        return object.getAccountName();
    }

    @Override
    protected Integer getId(@NonNull MailBoxFolder mailBoxFolder) {
        return mailBoxFolder.getGeneratedId();
    }

    @Override
    protected Long getOwnId(@NonNull MailBoxFolder object) {
        return object.getId();
    }

    /**
     * Every cached folder, of all accounts.
     */
    public List<MailBoxFolder> getAllFolders() {
        // Returns a new list, so changing it does not change the cache, though the folder objects
        // themselves are shared.
        return new ArrayList<>(getCache().values());
    }

    public boolean hasFolders(String account) {
        // Asks containsOwnId whether the account has a folder with this fixed own id.
        return containsOwnId(account, 500009L);
    }

    @Override
    public void clear() {
        super.clear();
        notifyBuilderInvalidated(new UriBuilder() {
            @Override
            public Uri getUri() {
                return MailUriMapper.getFolderContentUri();
            }
        });
    }

    @Override
    protected void notifyUpdated() {
        notifyBuilderChanged(new UriBuilder() {
            @Override
            public Uri getUri() {
                return MailUriMapper.getFolderContentUri(getMailboxContext().getProfile().getLogin());
            }
        });
    }
}
