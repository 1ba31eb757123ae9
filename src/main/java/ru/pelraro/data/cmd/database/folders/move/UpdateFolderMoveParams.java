/*
 * Carries the inputs of a folder move: the account, the destination folder id and one FolderInfo
 * per source item. The static factories build it from mailbox folders or meta threads through an
 * extractor subclass that reads folder id, last-modified value and last message id by index.
 * create turns these values into FolderInfo entries in list order. The account is taken from the
 * first item, and only the destination id can be changed after construction.
 */
package ru.pelraro.data.cmd.database.folders.move;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.pelraro.data.cmd.database.folders.FolderInfo;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MetaThread;

public class UpdateFolderMoveParams {

    private final String accountName;
    private final List<FolderInfo> folderInfos;
    private long folderDestinationId;

    public UpdateFolderMoveParams(String accountName, long folderDestinationId, List<FolderInfo> folderInfos) {
        this.accountName = accountName;
        this.folderDestinationId = folderDestinationId;
        // The list is stored as given, and getFolderInfos returns that same list.
        this.folderInfos = folderInfos;
    }

    /**
     * Walks indices from 0 to size-1, so FolderInfos follow the input order; an empty input gives
     * an empty list.
     */
    private static <T> UpdateFolderMoveParams create(MoveValuesExtractor<T> extractor) {
        List<FolderInfo> folderInfos = new ArrayList<>();
        for (int i = 0; i < extractor.size(); i++) {
            folderInfos.add(new FolderInfo(extractor.getFolderId(i), extractor.getLastModified(i), extractor.getLastMessageId(i)));
        }
        String accountName = extractor.getAccount();
        long folderDestinationId = extractor.getDestinationId();
        return new UpdateFolderMoveParams(accountName, folderDestinationId, folderInfos);
    }

    public static UpdateFolderMoveParams ofFolders(List<MailBoxFolder> folders, long destinationFolder) {
        // Every item is assumed to share the first folder's account; an empty list yields the
        // account "" and no folder infos.
        String accountName = !folders.isEmpty() ? folders.get(0).getAccountName() : "";
        return create(new MailBoxFoldersValuesExtractor(folders, accountName, destinationFolder));
    }

    /**
     * Several meta threads in one folder yield several FolderInfos with the same folder id, and
     * nothing here removes the duplicates.
     */
    public static UpdateFolderMoveParams ofMetaThreads(List<MetaThread> metaThreads, long destinationFolder) {
        String accountName = !metaThreads.isEmpty() ? metaThreads.get(0).getAccount() : "";
        return create(new MetaThreadValuesExtractor(metaThreads, accountName, destinationFolder));
    }

    public String getAccountName() {
        return accountName;
    }

    public long getFolderDestinationId() {
        return folderDestinationId;
    }

    public List<FolderInfo> getFolderInfos() {
        return folderInfos;
    }

    /**
     * UpdateFolderMoveDbCmd copies the destination in its constructor, so a change made after that
     * does not reach it.
     */
    public void setFolderDestinationId(long folderDestinationId) {
        this.folderDestinationId = folderDestinationId;
    }

    /**
     * Gives create a uniform, index-based view over either item type, along with the shared
     * account and destination.
     */
    private static abstract class MoveValuesExtractor<T> {
        private final String account;
        private final long folderDestinationId;
        final List<T> items;

        MoveValuesExtractor(List<T> items, String account, long folderDestinationId) {
            // This is an unmodifiable view: the extractor cannot change the caller's list, though
            // it still reflects later changes to it.
            this.items = Collections.unmodifiableList(items);
            this.account = account;
            this.folderDestinationId = folderDestinationId;
        }

        String getAccount() {
            return account;
        }

        long getDestinationId() {
            return folderDestinationId;
        }

        abstract long getFolderId(int index);

        abstract long getLastModified(int index);

        abstract String getLastMessageId(int index);

        int size() {
            return items.size();
        }
    }

    private static class MailBoxFoldersValuesExtractor extends MoveValuesExtractor<MailBoxFolder> {

        MailBoxFoldersValuesExtractor(List<MailBoxFolder> items, String account, long folderDestinationId) {
            super(items, account, folderDestinationId);
        }

        @Override
        long getFolderId(int index) {
            return items.get(index).getId();
        }

        @Override
        long getLastModified(int index) {
            return items.get(index).getServerLastModified();
        }

        @Override
        String getLastMessageId(int index) {
            return items.get(index).getServerLastMessageId();
        }
    }

    private static class MetaThreadValuesExtractor extends MoveValuesExtractor<MetaThread> {
        MetaThreadValuesExtractor(List<MetaThread> items, String account, long folderDestinationId) {
            super(items, account, folderDestinationId);
        }

        @Override
        long getFolderId(int index) {
            return items.get(index).getFolderId();
        }

        /**
         * For meta threads, the thread's date serves as the last-modified value.
         */
        @Override
        long getLastModified(int index) {
            return items.get(index).getDate();
        }

        @Override
        String getLastMessageId(int index) {
            return items.get(index).getServerLastMessageId();
        }
    }
}
