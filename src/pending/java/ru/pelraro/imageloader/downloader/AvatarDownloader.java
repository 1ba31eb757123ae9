/*
 * Loads a contact avatar, first from the web and then, if the server reports no avatar and
 * contacts may be read, from the local address book. The web request is authorized for the
 * requesting account, or sent without cookies when the parameters carry no account. Bytes from
 * either source are gathered in byte buffers and copied into one wrapper, whose stream is
 * returned. The instance keeps the expiry date, etag and content length of the last applied load,
 * so getExpiredDate depends on an earlier successful download on the same instance.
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
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.imageloader.ImageDownloader;
import ru.pelraro.imageloader.ImageParameters;
import ru.pelraro.imageloader.cmd.LoadAvatarFromLocalAdressbookCommand;
import ru.pelraro.imageloader.cmd.LoadPreviewCommand;
import ru.pelraro.imageloader.cmd.LoadPreviewCommandWithoutCookie;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.Permission;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.AuthorizedCommandImpl;
import ru.pelraro.ui.fragments.settings.BaseSettingsActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.Locator;
import ru.pelraro.utils.streams.AbstractByteArrayOutputStreamWrapper;

@LogConfig(logTag = "AvatarDownloader", logLevel = Level.D)
public class AvatarDownloader implements ImageDownloader {

    private static final Log log = Log.getLog(AvatarDownloader.class);
    /**
     * Set by download from whichever source was applied; it stays null until then, and
     * getExpiredDate throws while it is null.
     */
    private Date expiredDate = null;
    private String etag = null;
    @SuppressWarnings({"UnusedDeclaration"})
    private long contentLength = 0;

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public Result download(ImageParameters imageParameters, Context context, int width, int height) {
        MailApplication application = (MailApplication) context.getApplicationContext();

        // Web bytes land here first and are copied to the result only once the source is decided.
        ByteArrayOutputStream resultStream = new ByteArrayOutputStream();
        CommandStatus<?> status = loadPreviewAvatar(imageParameters, context, resultStream,
                application.getMailboxContext());
        log.d("Download result: " + (status == null ? "null" : status.getClass().getSimpleName()));

        // NOT_MODIFIED counts as success too, and its data is then cast just like an OK result's
        // data.
        boolean success = NetworkCommand.statusOK(status) || (status instanceof CommandStatus.NOT_MODIFIED);
        AbstractByteArrayOutputStreamWrapper result = createWrapper();
        if (success) {
            // On success the status data must be a LoadPreviewCommand.Result, or this cast throws
            // ClassCastException.
            LoadPreviewCommand.Result loadAvatarResult = (LoadPreviewCommand.Result)status.getData();
            // The address book is tried only when the server reported no avatar and contacts may
            // be read; otherwise the web bytes are used as they are.
            if (!loadAvatarResult.isAvatarLoaded() && Permission.READ_CONTACTS.isGranted(context)) {
                log.d("Not avatar loaded from web");
                ByteArrayOutputStream localStream = new ByteArrayOutputStream();
                // status is reused for the local command's outcome, since loadAvatarResult has
                // already been taken from the web status.
                status = loadLocalAvatar(context, localStream, imageParameters);
                if (NetworkCommand.statusOK(status)) {
                    LoadAvatarFromLocalAdressbookCommand.Result res
                            = ((CommandStatus.OK<LoadAvatarFromLocalAdressbookCommand.Result>) status).getData();

                    // On success the local bytes are returned instead of the web bytes, and the
                    // expiry comes from the local result; etag and content length keep their
                    // earlier values.
                    if (applyLocalAvatar(result, resultStream, localStream)) {
                        log.d("Avatar from local addressbook applied");
                        expiredDate = res.getExpiredDate();
                        return new Result(true, result.getInputStream());
                    } else {
                        log.w("Avatar from local addressbook was not applied");
                    }
                } else {
                    log.w("Load avatar from local provider failed: " + status);
                }
            }
            // Reached when no local fallback was tried or it failed; the web result's metadata is
            // stored and its bytes applied.
            contentLength = loadAvatarResult.getContentLength();
            etag = loadAvatarResult.getEtag();
            expiredDate = loadAvatarResult.getExpiredDate();

            // From here success depends only on copying the web bytes into the wrapper.
            success = applyWebAvatar(result, resultStream);
            log.d("Avatar from web applied");
        }

        // If the web load was not successful nothing was copied, so the returned stream is over an
        // empty wrapper.
        return new Result(success, result.getInputStream());
    }

    /**
     * Copies the address-book bytes into the wrapper, then closes all three streams whatever
     * happened; returns false only when the copy throws, and close failures are just printed.
     */
    private boolean applyLocalAvatar(AbstractByteArrayOutputStreamWrapper result, ByteArrayOutputStream resultStream, ByteArrayOutputStream localStream) {
        log.d("Apply avatar from address book");
        try {
            localStream.writeTo(result);
        } catch (IOException e) {
            return false;
        } finally {
            if (resultStream != null) {
                try {
                    resultStream.close();
                } catch (IOException ee) {
                    ee.printStackTrace();
                }
            }
            if (localStream != null) {
                try {
                    localStream.close();
                } catch (IOException ee) {
                    ee.printStackTrace();
                }
            }
            if (result != null) {
                try {
                    result.close();
                } catch (IOException ee) {
                    ee.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Same as applyLocalAvatar for the web bytes: a failed copy is logged and returns false, and
     * close failures are only printed.
     */
    private boolean applyWebAvatar(OutputStream result, ByteArrayOutputStream resultStream) {
        try {
            resultStream.writeTo(result);
        } catch (IOException e) {
            log.e("Apply avatar from web error", e);
            return false;

        } finally {
            if (resultStream != null) {
                try {
                    resultStream.close();
                } catch (IOException ee) {
                    ee.printStackTrace();
                }
            }
            if (result != null) {
                try {
                    result.close();
                } catch (IOException ee) {
                    ee.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Chooses the mailbox context that authorizes the web request. The current one is used when
     * the requested account equals its login or the account manager treats that account as
     * unauthorized. Otherwise a new context is built from the stored profile of that account.
     */
    private MailboxContext resolveMailboxContext(Context context, MailboxContext mailboxContext, ImageParameters parameters) {
        MailboxContext contextForRequest;
        if (mailboxContext.getProfile().getLogin().equals(parameters.getAccount()) ||
                MailboxProfile.isUnauthorized(parameters.getAccount(), Authenticator.getAccountManager(context))) {
            //for unauthorized case - just use common context
            contextForRequest = mailboxContext;
        } else {
            MailboxProfile profile = CommonDataManager.getInstance(context).getMailboxProfile(parameters.getAccount());
            contextForRequest = new BaseMailboxContext(profile);
        }
        return contextForRequest;
    }

    private AbstractByteArrayOutputStreamWrapper.Default createWrapper() {
        return new AbstractByteArrayOutputStreamWrapper.Default(new ByteArrayOutputStream());
    }

    /**
     * Runs the address-book command synchronously; an interrupt restores the flag and returns
     * null, while an execution failure is rethrown unchecked.
     */
    private CommandStatus<?> loadLocalAvatar(Context context, ByteArrayOutputStream resultStream, ImageParameters data) {
        Command loadPreviewCommand = new LoadAvatarFromLocalAdressbookCommand(resultStream, context, data);
        RequestArbiter arbiter = Locator.from(context).locate(RequestArbiter.class);
        try {
            return (CommandStatus<?>) loadPreviewCommand.execute(arbiter).getOrThrow();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            return null;
        } catch (ExecutionException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * With an account set, the request goes through that account's mailbox context wrapped by
     * AuthorizedCommandImpl. Without one, a cookie-less preview command is built from the URL,
     * size, the current context's resolved login and folder state, and the user type from
     * settings.
     */
    private CommandStatus<?> loadPreviewAvatar(ImageParameters data, Context context, ByteArrayOutputStream result, MailboxContext currentMailboxContext) {
        log.d("Params : " + data);
        log.d("Params Current Acc: " + data.getAccount());
        log.d("Params Avatar Email: " + data.getEmail());

        CommandStatus<?> status;
        RequestArbiter arbiter = Locator.from(context).locate(RequestArbiter.class);
        try {
            if (data.getAccount() != null) {
                MailboxContext contextForRequest = resolveMailboxContext(context, currentMailboxContext, data);
                LoadPreviewCommand loadPreviewCommand = contextForRequest.getCommandFactory().createLoadPreviewCommand(context, contextForRequest,
                        data, result);
                Command<?, ?> authorizedCommand = AuthorizedCommandImpl.wrap(context, MailboxContextUtil.getLogin(contextForRequest), MailboxContextUtil.getFolderState(contextForRequest), loadPreviewCommand);
                status = (CommandStatus<?>) authorizedCommand.execute(arbiter).getOrThrow();
                log.d("LoadPreviewCommand executed: " + status);
            } else {
                LoadPreviewCommandWithoutCookie loadAvatarCommand
                        = new LoadPreviewCommandWithoutCookie(result, context, new LoadPreviewCommand.Params(
                        data.getUrl(),
                        data.getWidth(), data.getHeight(),
                        MailboxContextUtil.resolveLogin(currentMailboxContext, CommonDataManager.getInstance(context)),
                        MailboxContextUtil.getFolderState(currentMailboxContext)
                ), BaseSettingsActivity.getUserType(context));
                status = (CommandStatus<?>) loadAvatarCommand.execute(arbiter).getOrThrow();
                log.d("LoadPreviewCommand without cookie executed: " + status);
            }
        } catch (InterruptedException e) {
            // Null status is handed back to download, which logs it and treats it as neither OK
            // nor NOT_MODIFIED.
            log.w("Interrupted , data = " + data);
            Thread.currentThread().interrupt();
            status = null;
        } catch (ExecutionException e) {
            log.e("Failed while loading avatar, data = " + data, e);
            // Execution failures do not become an unsuccessful Result; they escape download as an
            // unchecked exception.
            throw new RuntimeException(e);
        }
        return status;
    }

    @Override
    public Date getExpiredDate() {
        // Throws until a load has stored an expiry; returns a clone so callers cannot change the
        // stored date.
        if (expiredDate == null)
            throw new IllegalStateException("run getExpiredDate() if load status == ok");
        return (Date)expiredDate.clone();
    }
}
