package ru.pelraro.data.cmd.server;

import android.content.Context;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailboxContext;
import ru.pelraro.network.HttpMethod;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.network.Param;
import ru.pelraro.network.UrlPath;
import ru.pelraro.serverapi.PostServerRequest;

/**
 * Asks the service to change the account's phone to a new one, with the token of the checked old
 * phone ("reg_token_check"): it sends a code to the new phone and answers with that code's token,
 * read as {@link DeleteAccountCommand} reads it.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "phones", "change"})
public class ChangePhoneCommand extends PostServerRequest<ChangePhoneCommand.Params, TokenResult> {

    public ChangePhoneCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected TokenResult onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        return DeleteAccountCommand.parseToken(response);
    }

    public static class Params extends DeleteAccountCommand.Params {

        @Param(method = HttpMethod.POST, name = "reg_token_check")
        private final String regTokenCheck;

        @Param(method = HttpMethod.POST, name = "phone")
        private final String newPhone;

        public Params(@NotNull MailboxContext mailboxContext, @NotNull DataManager dataManager, String regTokenCheck, String newPhone) {
            super(mailboxContext, dataManager);
            this.regTokenCheck = regTokenCheck;
            this.newPhone = newPhone;
        }

        @Override
        public boolean equals(Object o) {
            if (!super.equals(o)) return false;
            Params params = (Params) o;
            return Objects.equals(regTokenCheck, params.regTokenCheck) && Objects.equals(newPhone, params.newPhone);
        }

        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), regTokenCheck, newPhone);
        }
    }
}
