/*
 * Downloads an image into memory using a preview-load command built from the application's mailbox
 * context. The command is wrapped so it runs with that mailbox's login and folder state, then run
 * synchronously through the located request arbiter. The command writes into an in-memory buffer,
 * and that buffer's readable stream is returned with a success flag taken from the command status.
 * Subclasses change only which preview command is built, through createPreviewCommand.
 */
package ru.pelraro.imageloader.downloader;

import android.content.Context;

import com.bumptech.glide.load.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Date;
import java.util.concurrent.ExecutionException;

import ru.pelraro.MailApplication;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.cmd.LoadPreviewCommand;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.streams.AbstractByteArrayOutputStreamWrapper;

public class CommonImageDownloader implements ImageDownloader {

    /**
     * Each call makes a new in-memory buffer, so separate downloads share no byte state.
     */
    private AbstractByteArrayOutputStreamWrapper createWrapper() {
        return new AbstractByteArrayOutputStreamWrapper.Default(new ByteArrayOutputStream());
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public Result download(ImageParameters parameters, Context context, int width, int height) {
        AbstractByteArrayOutputStreamWrapper result = createWrapper();
        MailboxContext mailboxContext = ((MailApplication) context.getApplicationContext()).getMailboxContext();

        // The preview command writes its bytes into result, which is read back once the command
        // has run.
        LoadPreviewCommand previewCommand = createPreviewCommand(mailboxContext, context, parameters, result);
        Command<?, ?> command = AuthorizedCommandImpl.wrap(context, MailboxContextUtil.getLogin(mailboxContext),
                MailboxContextUtil.getFolderState(mailboxContext), previewCommand);

        RequestArbiter arbiter = Locator.from(context).locate(RequestArbiter.class);
        try {
            // getOrThrow waits for the outcome; a status that is not OK still yields a Result,
            // only with the flag false.
            CommandStatus<?> status = (CommandStatus<?>) command.execute(arbiter).getOrThrow();
            return new Result(NetworkCommand.statusOK(status), result.getInputStream());
        } catch (InterruptedException e) {
            // Restores the interrupt flag so callers further up can still see the interruption.
            Thread.currentThread().interrupt();
            return Result.error(e);
        } catch (ExecutionException e) {
            return Result.error(e);
        }
    }

    @Override
    public Date getExpiredDate() {
        return null;
    }

    /**
     * Subclass hook; by default it asks the mailbox context's command factory for the standard
     * preview command.
     */
    protected LoadPreviewCommand createPreviewCommand(MailboxContext mailboxContext, Context context, ImageParameters parameters, OutputStream stream) {
        return mailboxContext.getCommandFactory().createLoadPreviewCommand(context, mailboxContext, parameters, stream);
    }
}
