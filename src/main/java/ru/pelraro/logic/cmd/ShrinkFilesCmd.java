/*
 * Trims on-disk mail files. It deletes the given account directories, collects every file under
 * the attachment directories, and splits them into .nomedia markers and attachments, handing each
 * group to its cleaning command. Attachments are cleaned once per pending account. Each pass loads
 * that account's attachment records from the database and applies the configured size and count
 * limits. The result is an error only when the file scan returns null or some account's records
 * fail to load; the outcomes of the delete and clean commands are not checked.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import java.io.File;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.config.Configuration;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.LoadAllAttachesFromDbCmd;
import ru.pelraro.data.cmd.fs.AttachDirCondition;
import ru.pelraro.data.cmd.fs.CleanAttachesCmd;
import ru.pelraro.data.cmd.fs.CleanNoMediaFilesCmd;
import ru.pelraro.data.cmd.fs.CollectAllFilesOnDirectoriesRecursiveCmd;
import ru.pelraro.data.cmd.fs.RemoveAccountsDir;
import ru.pelraro.mailbox.cmd.CompositeCommand;
import ru.pelraro.mailbox.cmd.Result;
import ru.pelraro.serverapi.AuthInterceptor;
import ru.pelraro.util.DirectoryRepository;

public class ShrinkFilesCmd extends CompositeCommand<Result<Unit, Unit>> {
    private final Context context;
    private final Set<File> attachDirs;
    private final Set<File> accountDirs;
    /**
     * Accounts still to process. cleanAttaches empties this list, so a second execute on the same
     * instance cleans no attachments.
     */
    private final LinkedList<String> pendingAccounts = new LinkedList<>();
    private final long attachSizeLimit;
    private final int attachCountLimit;
    /**
     * Set when any account's attachment load fails. The remaining accounts are still processed,
     * and the flag only changes the final result.
     */
    private boolean loadFailed = false;

    public ShrinkFilesCmd(Context context, DirectoryRepository.ShrinkFilesData shrinkFilesData, List<String> accounts) {
        this.context = context;
        this.attachDirs = shrinkFilesData.getAttachDirs();
        this.accountDirs = shrinkFilesData.getAccountDirsToDelete();
        pendingAccounts.addAll(accounts);
        // Both limits are read once here, so later configuration changes do not affect this
        // instance. A 50 MB size limit becomes 50 * 1048576 = 52,428,800 bytes, computed in long
        // arithmetic.
        Configuration configuration = ConfigurationRepository.getRepository(context).getConfiguration();
        // megabytes to bytes
        attachSizeLimit = configuration.getClearAttachFileConfig().getSizeLimitMb() * 1048576L;
        attachCountLimit = configuration.getClearAttachFileConfig().getCountLimit();
    }

    private void partitionFiles(Set<File> files, Set<File> attaches, Set<File> noMedia) {
        for (File file : files) {
            // Only files named exactly .nomedia go to the marker set; every other file counts as
            // an attachment.
            if (file.getName().equals(".nomedia")) {
                noMedia.add(file);
            } else {
                attaches.add(file);
            }
        }
    }

    private boolean hasPendingAccounts() {
        return pendingAccounts.size() > 0;
    }

    private void cleanAttaches(Set<File> attaches) throws AuthInterceptor.AuthError {
        while (hasPendingAccounts()) {
            String nextAccount = pendingAccounts.removeFirst();
            cleanAccountAttaches(attaches, nextAccount);
        }
    }

    private void cleanAccountAttaches(Set<File> attaches, String account) throws AuthInterceptor.AuthError {
        AsyncDbHandler.CommonResponse loadAllAttachesResponse =
                executeCommand(new LoadAllAttachesFromDbCmd(context, account));
        // The same full attachment file set is passed for every account, together with that
        // account's database records and the attachment directory condition.
        if (loadAllAttachesResponse.isSuccess()) {
            List attachesData = (List) loadAllAttachesResponse.getExtra();
            CleanAttachesCmd.Param param = new CleanAttachesCmd.Param(
                    new AttachDirCondition(attachDirs),
                    attachesData, attaches, account,
                    attachSizeLimit, attachCountLimit
            );
            CleanAttachesCmd clearCommand = new CleanAttachesCmd(context, param);
            executeCommand(clearCommand);
        } else {
            loadFailed = true;
        }
    }

    private void cleanNoMediaFiles(Set<File> noMedia) throws AuthInterceptor.AuthError {
        CleanNoMediaFilesCmd.Param param = new CleanNoMediaFilesCmd.Param(
                new AttachDirCondition(attachDirs), noMedia);
        CleanNoMediaFilesCmd clearCommand = new CleanNoMediaFilesCmd(param);
        executeCommand(clearCommand);
    }

    @NotNull
    @Override
    protected Result<Unit, Unit> execute() throws AuthInterceptor.AuthError {
        // Account directories are removed first, before the scan, and they stay removed even when
        // the scan then returns null.
        executeCommand(new RemoveAccountsDir(accountDirs));
        Set<File> files = executeCommand(new CollectAllFilesOnDirectoriesRecursiveCmd(attachDirs));
        if (files == null) {
            return Result.unitError();
        }
        Set<File> attaches = new HashSet<>(), noMedia = new HashSet<>();
        partitionFiles(files, attaches, noMedia);
        if (attaches.size() != 0) {
            cleanAttaches(attaches);
        }
        if (noMedia.size() != 0) {
            cleanNoMediaFiles(noMedia);
        }
        if (loadFailed) {
            return Result.unitError();
        }
        return Result.unitSuccess();
    }
}
