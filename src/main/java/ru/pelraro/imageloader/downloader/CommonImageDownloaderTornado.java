/*
 * Runs the same download flow as its parent, but asks the command factory for the Tornado
 * preview-load command instead of the standard one.
 */
package ru.pelraro.imageloader.downloader;

import android.content.Context;

import java.io.OutputStream;

import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.cmd.LoadPreviewCommand;
import ru.pelraro.logic.content.MailboxContext;

public class CommonImageDownloaderTornado extends CommonImageDownloader {

    @Override
    protected LoadPreviewCommand createPreviewCommand(MailboxContext mailboxContext, Context context, ImageParameters parameters, OutputStream stream) {
        return mailboxContext.getCommandFactory().createTornadoLoadPreviewCommand(context, mailboxContext, parameters, stream);
    }
}
