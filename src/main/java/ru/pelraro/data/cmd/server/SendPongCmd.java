package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.data.entities.PongUrl;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.HostProvider;
import ru.pelraro.network.NetworkCommand;

/**
 * Answers a ping of the service: a GET of the pong URL the ping named, whose host, path and query
 * the given host provider builds. Any good answer is enough; its body is not read.
 */
public class SendPongCmd extends NetworkCommand<SendPongCmd.PongCommandParams, EmptyResult> {

    public SendPongCmd(Context context, PongCommandParams params, HostProvider hostProvider) {
        super(context, params, hostProvider);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(Response response) {
        return new EmptyResult();
    }

    public static class PongCommandParams {
        private final PongUrl pongUrl;

        public PongCommandParams(PongUrl pongUrl) {
            this.pongUrl = pongUrl;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof PongCommandParams && pongUrl.getUrl().equals(((PongCommandParams) o).pongUrl.getUrl());
        }

        @Override
        public int hashCode() {
            return pongUrl.getUrl().hashCode();
        }
    }
}
