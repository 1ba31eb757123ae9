/*
 * Posts a token id and the code the user typed, on top of the account fields of
 * DeleteAccountCommand.Params, and returns an EmptyResult when the request succeeds.
 * ChangePhoneConfirmCommand and CheckPhoneConfirmCommand use this same Params type. A change to
 * its fields therefore changes what those requests send too.
 */
package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.mailbox.cmd.EmptyResult;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;

/**
 * Confirms the deletion of the account with the code sent for the token of
 * {@link DeleteAccountCommand}. A wrong code is a bad request.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "delete", "confirm"})
public class DeleteAccountConfirmCommand extends PostServerRequest<DeleteAccountConfirmCommand.Params, EmptyResult> {

    public DeleteAccountConfirmCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected EmptyResult onPostExecuteRequest(NetworkCommand.Response response) {
        // Nothing in the response body is read here.
        return new EmptyResult();
    }

    /**
     * The token the code was sent for and the code the user typed.
     */
    public static class Params extends DeleteAccountCommand.Params {

        /**
         * This is the token id that DeleteAccountCommand.parseToken reads from the "id" of its
         * answer's body.
         */
        @Param(method = HttpMethod.POST, name = "id")
        private final String id;

        @Param(method = HttpMethod.POST, name = "code")
        private final String code;

        public Params(@NotNull MailboxContext mailboxContext, @NotNull DataManager dataManager, String id, String code) {
            super(mailboxContext, dataManager);
            this.id = id;
            this.code = code;
        }

        @Override
        public boolean equals(Object o) {
            if (!super.equals(o)) return false;
            Params params = (Params) o;
            // Both id and code count, so a retry with another code makes different Params.
            return Objects.equals(id, params.id) && Objects.equals(code, params.code);
        }

        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), id, code);
        }
    }
}
