package ru.pelraro.data.cmd.database.folders.mark;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import ru.pelraro.data.cmd.database.folders.FolderInfo;
import ru.pelraro.data.entities.MailBoxFolder;
import ru.pelraro.data.entities.MetaThread;
import ru.pelraro.logic.cmd.MarkOperation;

/**
 * Parameters for a folder mark command; the folder info list is stored as given, without copying.
 */
public class UpdateFolderMarkParams {
    private final MarkOperation operation;
    private final String accountName;
    private final List<FolderInfo> folderInfos;

    public UpdateFolderMarkParams(MarkOperation operation, String accountName, List<FolderInfo> folderInfos) {
        this.operation = operation;
        this.accountName = accountName;
        this.folderInfos = folderInfos;
    }

    /**
     * Builds one FolderInfo per item, keeping item order, so each id, date and last message id
     * come from the same item.
     */
    private static <T> UpdateFolderMarkParams fromValuesExtractor(MarkValuesExtractor<T> extractor) {
        final List<FolderInfo> folderInfos = new ArrayList<>();
        for (int i = 0; i < extractor.size(); ++i) {
            folderInfos.add(new FolderInfo(extractor.getFolderId(i), extractor.getDate(i), extractor.getLastMessageId(i)));
        }

        final String accountName = extractor.getAccountName();
        final MarkOperation operation = extractor.getOperation();

        return new UpdateFolderMarkParams(operation, accountName, folderInfos);
    }

    public static UpdateFolderMarkParams ofFolders(List<MailBoxFolder> folders, MarkOperation operation) {
        // The account is taken from the first folder only; an empty list yields an empty account
        // and no folder infos.
        final String accountName = !folders.isEmpty() ? folders.get(0).getAccountName() : "";
        return fromValuesExtractor(new MailBoxFoldersValuesExtractor(folders, accountName, operation));
    }

    public static UpdateFolderMarkParams ofMetaThreads(List<MetaThread> metaThreads, MarkOperation operation) {
        // As with folders, only the first meta thread supplies the account; an empty list gives an
        // empty account.
        final String accountName = !metaThreads.isEmpty() ? metaThreads.get(0).getAccount() : "";
        return fromValuesExtractor(new MetaThreadValuesExtractor(metaThreads, accountName, operation));
    }

    public String getAccountName() {
        return accountName;
    }

    public MarkOperation getOperation() {
        return operation;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;
        UpdateFolderMarkParams that = (UpdateFolderMarkParams) obj;
        // Operations are compared by identity, which is sufficient for enum constants.
        return operation == that.operation &&
                Objects.equals(accountName, that.accountName) &&
                Objects.equals(folderInfos, that.folderInfos);
    }

    public List<FolderInfo> getFolderInfos() {
        return folderInfos;
    }

    @Override
    public int hashCode() {
        return Objects.hash(operation, accountName, folderInfos);
    }

    private static abstract class MarkValuesExtractor<T> {
        final List<T> items;
        private final String accountName;
        private final MarkOperation operation;

        MarkValuesExtractor(List<T> items, String accountName, MarkOperation operation) {
            // The wrapper reflects later changes to the caller's list, and the items are read only
            // during construction.
            this.items = Collections.unmodifiableList(items);
            this.accountName = accountName;
            this.operation = operation;
        }

        String getAccountName() {
            return accountName;
        }

        abstract long getFolderId(int index);

        abstract long getDate(int index);

        MarkOperation getOperation() {
            return operation;
        }

        abstract String getLastMessageId(int index);

        int size() {
            return items.size();
        }
    }

    private static class MailBoxFoldersValuesExtractor extends MarkValuesExtractor<MailBoxFolder> {
        MailBoxFoldersValuesExtractor(List<MailBoxFolder> items, String accountName, MarkOperation operation) {
            super(items, accountName, operation);
        }

        @Override
        long getFolderId(int index) {
            return items.get(index).getId();
        }

        @Override
        long getDate(int index) {
            return items.get(index).getServerLastModified();
        }

        @Override
        String getLastMessageId(int index) {
            return items.get(index).getServerLastMessageId();
        }
    }

    private static class MetaThreadValuesExtractor extends MarkValuesExtractor<MetaThread> {
        MetaThreadValuesExtractor(List<MetaThread> items, String accountName, MarkOperation operation) {
            super(items, accountName, operation);
        }

        @Override
        long getFolderId(int index) {
            return items.get(index).getFolderId();
        }

        @Override
        long getDate(int index) {
            return items.get(index).getDate();
        }

        @Override
        String getLastMessageId(int index) {
            return items.get(index).getServerLastMessageId();
        }
    }

}
