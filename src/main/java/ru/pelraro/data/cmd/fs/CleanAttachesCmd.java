/*
 * Decides which cached attachment files of one account to keep and deletes the rest. onExecute
 * first walks infoList, resolving each info to its cached file and putting the files to keep in
 * allowedForDeletion: by send date alone in soft mode, or by send date and a byte budget
 * otherwise. It then deletes each file of filesInCache that lies inside the account directory and
 * is not in that set, through the inherited deleteFile, which also prunes directories left empty.
 * The result is the number of files deleted.
 */
package ru.pelraro.data.cmd.fs;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;

/**
 * Удаляет неактуальные вложения
 */
@LogConfig(logCategory = "IO", logTag = "CleanAttachesCmd")
public class CleanAttachesCmd extends CleanUpRecursiveCmd<CleanAttachesCmd.Param> {
    private final Context context;
    private final DirectoryRepository directoryRepository;

    public CleanAttachesCmd(Context context, Param param) {
        super(param);
        this.context = context;
        directoryRepository = Locator.from(context).locate(DirectoryRepository.class);
    }

    @Nullable
    @Override
    protected Integer onExecute(ExecutorSelector executorSelector) {
        // Cut-off instant: an attachment whose message was sent at or after it counts as recent,
        // so with a 30-day period that is everything sent in the last 30 days.
        final long date = System.currentTimeMillis() - getParams().periodMillis;
        // Despite the name, this set holds the files to keep: the deletion loop below skips every
        // file it contains.
        final Set<File> allowedForDeletion = new HashSet<>();
        long currentCacheSize = 0L;

        for (AttachmentHelper.AttachFileInfo info : getParams().infoList) {
            File file = AttachmentHelper.findCachedFileForInfo(context, info);
            if (file != null) {
                // Soft mode keeps every attachment sent within the period that still has a cached
                // file, so older cache files and files without a matching info are deleted.
                if (getParams().isSoftMode()) {
                    if (info.getSendMsgDate() >= date) {
                        allowedForDeletion.add(file);
                    }
                    continue;
                }

                final long fileSize = file.length();

                // Size-limited mode works in infoList order. A recent file is kept while any
                // budget remains, even if it pushes the total past the limit, but an older file is
                // kept only if it fits entirely. Example with limitSizeByte 100: a recent 60 is
                // kept (total 60), a recent 70 is kept because 100 - 60 > 0 (total 130), then an
                // old 20 is dropped because 130 + 20 > 100.
                if (info.getSendMsgDate() >= date) {
                    if (getParams().limitSizeByte - currentCacheSize > 0) {
                        currentCacheSize += fileSize;
                        allowedForDeletion.add(file);
                    }
                } else if (currentCacheSize + fileSize <= getParams().limitSizeByte) {
                    allowedForDeletion.add(file);
                    currentCacheSize += fileSize;
                }
            }
        }

        // Files outside this account directory are never touched; if the directory is null or
        // missing, nothing is deleted and the count is 0.
        File directory = directoryRepository.findAccountDir(getParams().login);
        int count = 0;
        if (directory != null && directory.exists()) {
            for (File fileInCache : getParams().filesInCache) {
                if (AttachmentHelper.isInsideDirectory(directory, fileInCache)) {
                    // count grows only when deleteFile reports success, so files already gone or
                    // failing to delete are not counted.
                    if (!allowedForDeletion.contains(fileInCache) && deleteFile(fileInCache)) {
                        count++;
                    }
                }
            }
        }

        return count;
    }

    /**
     * Input for one clean-up run; it hands a NoMediaFilter to the base Param, so that filter
     * decides which entries make a directory count as non-empty during pruning.
     */
    public static class Param extends CleanUpRecursiveCmd.Param {
        private final List<AttachmentHelper.AttachFileInfo> infoList;
        private final Set<File> filesInCache;
        private final String login;
        private final long limitSizeByte;
        private final boolean softMode;
        private final long periodMillis;

        /**
         * @param infoList список вложений (доп. инфа, нужная для получения тех же путей и времени отправки письма)
         * @param filesInCache выборка файлов из кэша по аккаунту, для которого чистятся аттачи
         * @param limitSizeByte максимально допустимый размер кэша аккаунта.
         * Передача limitSizeByte = -11 активирует soft-mode
         * @param softModePeriodInDays период в днях
         */
        public Param(@NonNull ConditionToStop conditionToStop, @NonNull List<AttachmentHelper.AttachFileInfo> infoList,
                     @NonNull Set<File> filesInCache, String login, long limitSizeByte, int softModePeriodInDays) {

            super(conditionToStop, new NoMediaFilter());
            this.infoList = infoList;
            this.filesInCache = filesInCache;
            this.login = login;
            this.limitSizeByte = limitSizeByte;
            // Used for the recent/old split in both modes.
            this.periodMillis = TimeUnit.DAYS.toMillis(softModePeriodInDays);
            // In soft mode the byte budget is never read; only the period decides what is kept.
            softMode = limitSizeByte == -11;
        }

        private boolean isSoftMode() {
            return softMode;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;
            Param param = (Param) o;
            // Equality also takes in the base stop condition and filter, not just the fields
            // declared here.
            return limitSizeByte == param.limitSizeByte &&
                    softMode == param.softMode &&
                    periodMillis == param.periodMillis &&
                    Objects.equals(infoList, param.infoList) &&
                    Objects.equals(filesInCache, param.filesInCache) &&
                    Objects.equals(login, param.login);
        }

        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), infoList, filesInCache, login, limitSizeByte, softMode, periodMillis);
        }

        @Override
        public String toString() {
            return "{super: " + super.toString() + ", mInfoList: " + infoList + ", mFilesInCache: " + filesInCache +
                    ", mLogin: " + login + ", mLimitSizeByte: " + limitSizeByte + '}';
        }
    }
}
