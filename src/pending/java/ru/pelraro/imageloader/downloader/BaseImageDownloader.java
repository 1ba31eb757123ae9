/*
 * Downloads an image into a file in a cache directory chosen by a subclass, creating the directory
 * and file when they are missing. The subclass also builds a cookie-less preview command that
 * writes into the file. That command is run synchronously through the request arbiter with the
 * current mailbox login, folder state and user type from settings. The result wraps a stream over
 * the finished file together with the file itself.
 */
package ru.pelraro.imageloader.downloader;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.DataSource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.cmd.LoadPreviewCommandWithoutCookie;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.log.Log;
import ru.pelraro.utils.FileUtils;
import ru.pelraro.utils.Locator;

public abstract class BaseImageDownloader implements ImageDownloader {
    static final Log log = Log.getLog(ResourceImageDownloader.class);

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public Result download(ImageParameters parameters, Context context, int width, int height) {
        File directory = getCacheDirectory(context);

        // The file name comes from the parameters, so equal parameters reuse, and overwrite, the
        // same file.
        File file = new File(directory, parameters.getFileName());
        try {
            // Both checks short-circuit: an existing directory or file is reused, otherwise it is
            // created; if either step fails, an error result is returned without running the
            // command.
            if ((directory.exists() || directory.mkdirs()) && (file.exists() || file.createNewFile())) {
                MailApplication application = (MailApplication) context.getApplicationContext();
                MailboxContext mailboxContext = application.getMailboxContext();
                FileOutputStream stream = new FileOutputStream(file);
                Command loadPreviewCommand = createPreviewCommand(parameters,
                        context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.getFolderState(mailboxContext),
                        stream, BaseSettingsActivity.getUserType(context));
                RequestArbiter arbiter = Locator.from(context).locate(RequestArbiter.class);
                CommandStatus<?> status = null;
                try {
                    // On interrupt the interrupt flag is restored, the partial file is removed and
                    // an error result is returned.
                    status = (CommandStatus<?>) loadPreviewCommand.execute(arbiter).getOrThrow();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    FileUtils.delete(file);
                    return Result.error(e);
                } catch (ExecutionException e) {
                    // An execution failure deletes the partial file and escapes as an unchecked
                    // exception rather than an error result.
                    FileUtils.delete(file);
                    throw new RuntimeException(e);
                } finally {
                    // The output stream is closed on every path before the file is reopened for
                    // reading.
                    stream.close();
                }

                FileInputStream resultStream = new FileInputStream(file);
                // A status that is not OK still returns the kept file and its stream, only flagged
                // as unsuccessful.
                return new Result(NetworkCommand.statusOK(status), resultStream, file);
            } else {
                log.e("Cant create file");
                return Result.error(new Exception("Cant create file"));
            }
        } catch (IOException ioe) {
            // Any IO failure, including creating, opening or closing the file, deletes the file
            // and returns an error result.
            FileUtils.delete(file);
            return Result.error(ioe);
        }
    }

    @Override
    public Date getExpiredDate() {
        return null;
    }

    /**
     * Must not return null, because download calls exists and mkdirs on the directory it returns.
     */
    @NonNull
    protected abstract File getCacheDirectory(Context context);

    @NonNull
    protected abstract LoadPreviewCommandWithoutCookie createPreviewCommand(ImageParameters parameters, Context context,
                                                                            String login, FolderState state, FileOutputStream stream, int userType);
}
