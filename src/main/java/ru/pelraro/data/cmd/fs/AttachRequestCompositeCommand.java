package ru.pelraro.data.cmd.fs;

import android.content.Context;

import androidx.annotation.Nullable;

import java.io.File;

import org.json.JSONException;

import ru.pelraro.data.cmd.AttachRequest;
import ru.pelraro.data.cmd.server.AttachRequestCommand;
import ru.pelraro.logic.cmd.attachments.UpdateAttachStatus;
import ru.pelraro.logic.content.AttachInformation;
import ru.pelraro.logic.content.AttachmentHelper;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;
import ru.pelraro.mailbox.cmd.ProgressListener;
import ru.pelraro.network.NetworkCommandStatus;
import ru.pelraro.serverapi.AuthorizedCommandImpl;

/**
 * Gives an attachment of a mail as a file: the one in the account's cache when it is there, else
 * the one {@link AttachRequestCommand} downloads into the cache. Then the attachment's request
 * and download counters are updated. The result is OK with the file, or the download's status.
 */
public class AttachRequestCompositeCommand extends AuthorizedCommandImpl implements AttachRequest.Command {

    private final AttachRequestCommand.Params requestParams;
    private boolean attachRequested;
    private boolean loadedFromNetwork;

    public AttachRequestCompositeCommand(Context context, MailboxContext mailboxContext, String from, String msgId,
                                         AttachInformation attach, @Nullable ProgressListener<AttachRequest.ProgressData> listener) {
        super(context, MailboxContextUtil.getLogin(mailboxContext), MailboxContextUtil.toFolderState(mailboxContext));
        String login = getLogin();
        File file = new File(AttachmentHelper.getCachedAttachPath(context, login, msgId, from, attach));
        requestParams = new AttachRequestCommand.Params(
                MailboxContextUtil.createAccountInfoForManager(mailboxContext, CommonDataManager.getInstance(context)),
                getFolderState(), attach, msgId, from, file);
        if (AttachmentHelper.isCachedFileExists(context, login, msgId, from, attach)) {
            File cached = AttachmentHelper.findCachedFile(context, login, msgId, from, attach);
            setResult(new CommandStatus.OK<>(new AttachRequest.Result(cached, cached.length())));
            addUpdateStatusCommand();
        } else {
            attachRequested = true;
            addCommand(new AttachRequestCommand(context, requestParams, listener));
        }
    }

    private void addUpdateStatusCommand() {
        addCommand(createUpdateStatusCommand(requestParams.getAttach().getClass()));
    }

    private <A extends AttachInformation> UpdateAttachStatus<A> createUpdateStatusCommand(Class<A> attachClass) {
        return new UpdateAttachStatus<>(getContext(), attachClass, this);
    }

    public AttachRequestCommand.Params getRequestParams() {
        return requestParams;
    }

    public AttachRequest.Params getAttachRequest() {
        return requestParams;
    }

    @Override
    public AttachRequest.Params getAttachParams() {
        return requestParams;
    }

    /**
     * Whether the attachment was asked of the server (it was not in the cache).
     */
    public boolean isAttachRequested() {
        return attachRequested;
    }

    /**
     * Whether the file came from the server in this run.
     */
    public boolean isLoadedFromNetwork() {
        return loadedFromNetwork;
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        // A lost session is signed in again and the download run once more.
        if (command instanceof AttachRequestCommand && !(result instanceof NetworkCommandStatus.NO_AUTH)
                && !(result instanceof NetworkCommandStatus.BAD_SESSION)) {
            setResult(result);
            loadedFromNetwork = result instanceof CommandStatus.OK;
            addUpdateStatusCommand();
        }
        return result;
    }
}
