/*
 * Drains the stored queue of pong URLs and sends each one to its host. execute keeps calling
 * processNextPong, which polls one URL from the database and sends it. The loop ends when a poll
 * fails or returns nothing. A send that does not return OK puts the URL back with its retry count
 * raised by one, as long as the count is below three.
 */
package ru.pelraro.logic.cmd;

import android.content.Context;
import android.net.Uri;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.data.cmd.database.AsyncDbHandler;
import ru.pelraro.data.cmd.database.DatabaseCommandBase;
import ru.pelraro.data.cmd.database.InsertPongUrlCommand;
import ru.pelraro.data.cmd.database.PollPongUrlCommand;
import ru.pelraro.data.cmd.server.PingPongHostProvider;
import ru.pelraro.data.cmd.server.SendPongCmd;
import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompositeCommand;
import ru.pelraro.serverapi.AuthInterceptor;

public class SendPongCommandGroup extends CompositeCommand<Unit> {

    private final Context context;

    public SendPongCommandGroup(Context context) {
        this.context = context;
    }

    private void retryPong(PongUrl pongUrl) throws AuthInterceptor.AuthError {
        // For example, a URL polled with 2 retries is stored again with 3, and one polled with 3
        // is dropped.
        if (pongUrl.getRetries() < 3) {
            PongUrl newPong = new PongUrl(pongUrl.getUrl(), pongUrl.getRetries() + 1);
            executeCommand(new InsertPongUrlCommand(context, newPong));
        }
    }

    private SendPongCmd createSendCommand(PongUrl pongUrl) {
        // The host is taken from the pong URL itself.
        final PingPongHostProvider provider = new PingPongHostProvider(context, Uri.parse(pongUrl.getUrl()));
        SendPongCmd.PongCommandParams params = new SendPongCmd.PongCommandParams(pongUrl);
        return new SendPongCmd(context, params, provider);
    }

    private boolean processNextPong() throws AuthInterceptor.AuthError {
        @SuppressWarnings("unchecked")
        AsyncDbHandler.CommonResponse<PongUrl, ?> result = executeCommand(new PollPongUrlCommand(context));
        if (!DatabaseCommandBase.statusOK(result)) {
            return false;
        }
        PongUrl pongUrl = (PongUrl) result.getExtra();
        if (pongUrl == null) {
            return false;
        }
        CommandStatus status = (CommandStatus) executeCommand(createSendCommand(pongUrl));
        if (!(status instanceof CommandStatus.OK)) {
            retryPong(pongUrl);
        }
        // Returns true even after a failed send, so one failed URL does not stop the remaining
        // ones from being processed.
        return true;
    }

    @NotNull
    @Override
    protected Unit execute() throws AuthInterceptor.AuthError {
        boolean hasMorePongs = true;
        while (hasMorePongs) {
            hasMorePongs = processNextPong();
        }
        return Unit.INSTANCE;
    }
}
