package ru.pelraro.logic.auth;

import android.content.Context;

import org.json.JSONException;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import ru.pelraro.auth.request.AuthType;
import ru.pelraro.auth.request.PushAuthInfoRequest;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandGroup;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

/**
 * Asks the service how each of the accounts signs in, one request per account; the result is a
 * map from login to AccountAuthType, in the order of the accounts.
 */
public class AccountAuthStatusRequestCmd extends CommandGroup {

    private final Map<Command<?, ?>, String> logins = new HashMap<>();
    private final Map<String, AccountAuthType> authTypes = new LinkedHashMap<>();

    public AccountAuthStatusRequestCmd(List<MailboxProfile> accounts, Context context) {
        for (MailboxProfile account : accounts) {
            PushAuthInfoRequest request = new PushAuthInfoRequest(context, new PushAuthInfoRequest.Params(account.getLogin()));
            logins.put(request, account.getLogin());
            addCommand(request);
        }
    }

    @Override
    protected <T> T onExecuteCommand(Command<?, T> command, ExecutorSelector selector) throws JSONException {
        T result = super.onExecuteCommand(command, selector);
        authTypes.put(logins.get(command), toAccountAuthType(result));
        return result;
    }

    @Override
    protected void onExecutionComplete() {
        setResult(authTypes);
    }

    /**
     * A code by SMS is CODE; a failed request, and sign-in by push, leave the setting unavailable.
     */
    private static AccountAuthType toAccountAuthType(Object status) {
        if (!(status instanceof CommandStatus.OK) || !(((CommandStatus.OK<?>) status).getData() instanceof PushAuthInfoRequest.Result)) {
            return AccountAuthType.UNAWAILABLE;
        }
        AuthType authType = ((PushAuthInfoRequest.Result) ((CommandStatus.OK<?>) status).getData()).getAuthType();
        if (authType == AuthType.SMS) {
            return AccountAuthType.CODE;
        }
        return authType == AuthType.PASSWORD ? AccountAuthType.PASSWORD : AccountAuthType.UNAWAILABLE;
    }
}
