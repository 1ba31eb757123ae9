/*
 * Uploads the image at avatarPath as the mailbox account's new avatar, running the steps as one
 * authorized composite command. runSteps runs ChangeAvatarCommand with progress reported to
 * progressListener. If it succeeds, the login's image loader is refreshed and the temp file is
 * removed. If it fails with an ERROR carrying a ChangeAvatarError, that error is kept in
 * errorInfo. The upload status is returned in either case.
 */
package ru.pelraro.logic.cmd;

import androidx.annotation.NonNull;

import ru.pelraro.data.cmd.server.ChangeAvatarCommand;
import ru.pelraro.data.cmd.server.RemoveTempFile;
import ru.pelraro.imageloader.ImageLoaderRepository;
import ru.pelraro.logic.content.ChangeAvatarError;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.AuthInterceptor;
import ru.pelraro.serverapi.AuthorizedCompositeCommand;
import ru.pelraro.utils.Locator;

public class ChangeAvatarCmd extends AuthorizedCompositeCommand
{
    private MailboxContext mailboxContext;
    private ChangeAvatarError errorInfo;
    private String avatarPath;
    private ProgressListener<ChangeAvatarCommand.ProgressData> progressListener;

    private void setErrorInfo(ChangeAvatarError errorInfo)
    {
        this.errorInfo = errorInfo;
    }

    @NonNull
    @Override
    protected Object runSteps() throws AuthInterceptor.AuthError
    {
        ChangeAvatarCommand.Params params = new ChangeAvatarCommand.Params(avatarPath, MailboxContextUtil.createAccountInfoForManager(mailboxContext, CommonDataManager.getInstance(context)),
                MailboxContextUtil.toFolderState(mailboxContext));
        CommandStatus<?> status = runCommand(new ChangeAvatarCommand(context, params, progressListener));
        // The refresh and the file removal run only after a successful upload, so on failure the
        // file at avatarPath is left in place.
        if (NetworkCommand.statusOK(status))
        {
            String login = getLogin();
            runCommand(Locator.from(context).locate(ImageLoaderRepository.class).getImageLoader(login).createRefreshCommand(context));
            runCommand(new RemoveTempFile(avatarPath));
        }
        else if (status instanceof CommandStatus.ERROR)
        {
            CommandStatus.ERROR errorStatus = (CommandStatus.ERROR) status;
            // errorInfo is set only when the ERROR carries a ChangeAvatarError; other failures
            // leave it as it was.
            if (errorStatus.getData() instanceof ChangeAvatarError)
            {
                setErrorInfo((ChangeAvatarError) errorStatus.getData());
            }
        }
        // Always the upload's status; the results of the refresh and removal commands are not part
        // of it.
        return status;
    }
}
