/*
 * Classifies how an attachment download ended and sends one analytics event for each problem
 * found. The constructor reads the request parameters from the finished
 * AttachRequestCompositeCommand and calls collectErrors at once, so the command's result and flags
 * must already be final. reportErrors then builds each event from the attachment info, the
 * download counters in AttachStatus, and fresh database and file-system lookups.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;

import androidx.annotation.Keep;

import java.io.File;
import java.sql.SQLException;
import java.util.EnumSet;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.fs.AttachRequestCompositeCommand;
import ru.pelraro.data.cmd.server.AttachRequestCommand;
import ru.pelraro.data.dao.MailContentProvider;
import ru.pelraro.data.entities.MailMessage;
import ru.pelraro.data.entities.MailMessageContent;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachStatus;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.util.DirectoryRepository;
import ru.pelraro.utils.FileUtils;

public class AttachmentsLogger {

    /**
     * Each constant's string is sent as the error name of its analytics event.
     */
    public enum ErrorType {
        CANCEL("manual_cancel"),
        NETWORK_ERROR("network_error"),
        DUPLICATE_DOWNLOAD("duplicate_download"),
        DELETE_WHILE_LOADING("delete_while_downloading");

        String mMsg;

        ErrorType(String msg) {
            mMsg = msg;
        }

        String getMsg() {
            return mMsg;
        }
    }

    /**
     * An EnumSet holds each type at most once and iterates in declaration order, so reports go out
     * in the order CANCEL, NETWORK_ERROR, DUPLICATE_DOWNLOAD, DELETE_WHILE_LOADING.
     */
    private EnumSet<ErrorType> errors = EnumSet.noneOf(ErrorType.class);
    private AttachRequestCompositeCommand command;
    private AttachInformation attachInfo;
    private String msgId;
    private String from;
    private String login;
    private Context context;
    private AttachStatus status;

    public AttachmentsLogger(AttachRequestCompositeCommand command, AttachStatus status) {
        this.command = command;
        AttachRequestCommand.Params params = command.getRequestParams();
        attachInfo = params.getAttach();
        msgId = params.getMsgId();
        from = params.getFrom();
        login = params.getLogin();
        context = command.getContext().getApplicationContext();
        this.status = status;

        collectErrors();
    }

    private void collectErrors() {
        Object result = command.getResult();
        // A network load of an attachment that was already downloaded before counts as a
        // duplicate, whatever the checks below find.
        if (status.getTimesDownloaded() > 0 && command.isLoadedFromNetwork()) {
            errors.add(ErrorType.DUPLICATE_DOWNLOAD);
        }

        // Cancellation is checked first, so a cancelled command is never also marked as a network
        // error or a deleted file.
        if (command.isCancelled()) {
            errors.add(ErrorType.CANCEL);
        } else if (result instanceof NetworkCommandStatus.ERROR_RETRY_LIMIT_EXCEEDED) {
            errors.add(ErrorType.NETWORK_ERROR);
        } else if (NetworkCommand.statusOK(result)) {
            AttachRequest.Result attachResult = (AttachRequest.Result) ((CommandStatus.OK) result).getData();
            // An OK result whose file is missing on disk is recorded as DELETE_WHILE_LOADING.
            if (!attachResult.getFile().exists()) {
                errors.add(ErrorType.DELETE_WHILE_LOADING);
            }
        }
    }

    private int countLocalFiles() {
        DirectoryRepository directoryRepository = DirectoryRepository.from(context);
        File msgDir = directoryRepository.findFileDir(login, from, msgId);
        if (msgDir != null) {
            int duplicateCnt = 0;
            if (command.isLoadedFromNetwork()) {
                Object result = command.getResult();
                if (NetworkCommand.statusOK(result)) {
                    duplicateCnt++;
                }
            }

            // The file just saved by a successful network load is subtracted. Example: three files
            // in the folder after this command loaded one from the network gives 2.
            return FileUtils.listFiles(msgDir).size() - duplicateCnt;
        } else {
            // A missing message folder counts as no local files.
            return 0;
        }
    }

    @Keep
    private String getAttachExtension() {
        // Returns the content type, which is what is reported in the extension field.
        return attachInfo.getContentType();
    }

    @Keep
    private Long getAttachFolderId() throws SQLException {
        MailMessage
                message = MailContentProvider.getMailsDao(context).queryBuilder().where().eq("_id", msgId).and().eq("account", login).queryForFirst();
        if (message != null) {
            return message.getFolderId();
        } else {
            // A message not found for this id and account is reported with folder 0.
            return 0L;
        }
    }

    @Keep
    private String getAttachSizeMb() {
        long bytes = attachInfo.getFileSizeInBytes();
        // Integer division rounds down, so 5,500,000 bytes gives "5", and anything below 1,048,576
        // bytes gives "<1".
        if (bytes < 1024 * 1024) {
            return "<1";
        } else {
            return String.valueOf(bytes / (1024 * 1024));
        }
    }

    @Keep
    private Context getContext() {
        return context;
    }

    @Keep
    private int getTimesDownloaded() {
        return status.getTimesDownloaded();
    }

    @Keep
    private int getTimesRequested() {
        return status.getTimesRequested();
    }

    @Keep
    private String isAllAttachesPrefetched() throws SQLException {
        MailMessageContent
                content = MailContentProvider.getMailsContentDao(context).queryBuilder().where().eq("_id", msgId).and().eq("account", login).queryForFirst();
        // The checks run in order, so a missing content row or unavailable external storage is
        // reported before any files are counted.
        if (content == null) {
            return "no message content";
        } else if (!DirectoryRepository.from(getContext()).isExternalStorageAvailable()) {
            return "attach dir unavailable";
        }
        int attCount = content.getAttachCount();
        int localCount = countLocalFiles();
        // Example: three attachments in the database and two local files gives "more in db"; zero
        // local files gives "empty cache" whatever the database count.
        if (localCount == 0) {
            return "empty cache";
        } else if (attCount == localCount) {
            return "true";
        } else if (attCount > localCount) {
            return "more in db";
        } else {
            return "less in db";
        }
    }

    public void reportErrors() {
        for (ErrorType error : errors) {
            // Every event repeats the database lookups; a SQLException skips only that event, and
            // the loop moves on to the next error.
            try {
                MailAppDependencies
                        .analytics(context)
                        .logParticularError(isAllAttachesPrefetched(),
                                getAttachFolderId(), getAttachExtension(), getAttachSizeMb(),
                                getTimesRequested(), getTimesDownloaded(), error.getMsg());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
