package ru.pelraro.data.cmd.server;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.Objects;

import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandBaseParams;

/**
 * Ends a session of the service on sign-out: the request is made in the session given (the
 * account's token, read while the account was still there), and the service forgets it. Without a
 * token there is no session to end and no request is made.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "logout"})
public class LogoutRequestCommand extends PostServerRequest<LogoutRequestCommand.Params, EmptyResult> {

    public LogoutRequestCommand(Context context, Params params) {
        super(context, params);
    }

    @Nullable
    @Override
    protected String getSession() {
        return getParams().getToken();
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        return new EmptyResult();
    }

    public static class Params extends ServerCommandBaseParams {

        @Nullable
        private final String token;

        public Params(@Nullable String token) {
            this.token = token;
        }

        @Nullable
        public String getToken() {
            return token;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;
            return Objects.equals(token, ((Params) o).token);
        }

        @Override
        public int hashCode() {
            return 31 * super.hashCode() + Objects.hashCode(token);
        }
    }
}
