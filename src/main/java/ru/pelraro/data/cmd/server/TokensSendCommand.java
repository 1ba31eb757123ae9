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
 * Sends the code for a token again, to the given phone, for what the token is for (the check of
 * the account's phone or the change to a new one). The answer is the token of the new code, read
 * as {@link DeleteAccountCommand} reads it.
 */
@UrlPath(pathSegments = {"api", "v1", "tokens", "send"})
public class TokensSendCommand extends PostServerRequest<TokensSendCommand.Params, TokenResult> {

    public TokensSendCommand(Context context, Params params) {
        super(context, params);
    }

    @Override
    protected TokenResult onPostExecuteRequest(NetworkCommand.Response response) throws NetworkCommand.PostExecuteException {
        return DeleteAccountCommand.parseToken(response);
    }

    /**
     * What a token is for, with the name the service knows it by.
     */
    public enum Target {
        CHECK_PHONE("check_phone"),
        CHANGE_PHONE("change_phone");

        private final String value;

        Target(String value) {
            this.value = value;
        }
    }

    public static class Params extends DeleteAccountCommand.Params {

        @Param(method = HttpMethod.POST, name = "id")
        private final String regTokenId;

        @Param(method = HttpMethod.POST, name = "target", useGetter = true, getterName = "getTargetValue")
        private final Target target;

        @Param(method = HttpMethod.POST, name = "phone")
        private final String phone;

        public Params(@NotNull MailboxContext mailboxContext, @NotNull DataManager dataManager, String regTokenId,
                      Target target, String phone) {
            super(mailboxContext, dataManager);
            this.regTokenId = regTokenId;
            this.target = target;
            this.phone = phone;
        }

        public String getTargetValue() {
            return target.value;
        }

        @Override
        public boolean equals(Object o) {
            if (!super.equals(o)) return false;
            Params params = (Params) o;
            return Objects.equals(regTokenId, params.regTokenId) && target == params.target
                    && Objects.equals(phone, params.phone);
        }

        @Override
        public int hashCode() {
            return Objects.hash(super.hashCode(), regTokenId, target, phone);
        }
    }
}
