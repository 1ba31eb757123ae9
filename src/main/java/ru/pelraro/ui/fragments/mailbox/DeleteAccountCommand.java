/*
 * Posts to api/v1/user/delete for an account, adding the confirmation code as the POST parameter
 * "code"; the first attempt passes no code. The reply body is not read, so only the status tells
 * success from a refusal.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.Objects;

import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.MailAuthorizationApiType;
import ru.pelraro.serverapi.PostServerRequest;
import ru.pelraro.serverapi.ServerCommandEmailParams;

/**
 * Deletes the account on the server, with the code from the confirmation call when there is one.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "delete"})
public class DeleteAccountCommand extends PostServerRequest<DeleteAccountCommand.Params, EmptyResult> {

    public DeleteAccountCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected MailAuthorizationApiType getAuthorizationApiType() {
        return MailAuthorizationApiType.TORNADO_MPOP;
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        return new EmptyResult();
    }

    public static class Params extends ServerCommandEmailParams {

        @Param(method = HttpMethod.POST, name = "code")
        private final String code;

        public Params(AccountInfo accountInfo, @Nullable String code) {
            // The code is kept beside the account fields that ServerCommandEmailParams carries.
            super(accountInfo, null);
            this.code = code;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            // Params are equal only when they are of the same class, have equal account params and
            // the same code, with null matching null.
            if (!super.equals(o)) return false;
            return Objects.equals(code, ((Params) o).code);
        }

        @Override
        public int hashCode() {
            // Folds the code into the parent's hash with the usual factor of 31, so params that
            // differ only by their code mostly hash apart.
            return 31 * super.hashCode() + Objects.hashCode(code);
        }
    }
}
