/*
 * Resolves credentials in two steps: it first looks up provider settings for the login, and then
 * runs ResolveCredentialsCommand with them. The second step is added only after the first returns
 * OK. Otherwise the first step's status becomes the result and nothing more runs.
 */
package ru.pelraro.data.cmd.imap;

import javax.annotation.Nullable;

import org.json.JSONException;

import ru.pelraro.logic.cmd.CallbackCommandGroup;
import ru.pelraro.mailbox.cmd.Command;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ExecutorSelector;

public class ResolveCredentialsCommandGroup extends CallbackCommandGroup {

    private final String login;
    private final CredentialsResolveDelegate delegate;

    public ResolveCredentialsCommandGroup(String login, CredentialsResolveDelegate delegate) {
        this.login = login;
        this.delegate = delegate;
        addCommand(new SelectImapProviderCmd(delegate, login));
    }

    @Nullable
    @Override
    protected <T> T onExecuteCommand(Command<?, T> cmd, ExecutorSelector executorSelector) throws JSONException {
        T t = super.onExecuteCommand(cmd, executorSelector);
        if (cmd instanceof SelectImapProviderCmd) {
            // The OK payload is cast to SerializableProviderInfo, which is what
            // ResolveCredentialsCommand takes as provider info.
            if (t instanceof CommandStatus.OK) {
                SerializableProviderInfo data = (SerializableProviderInfo) ((CommandStatus<?>) t).getData();
                addCommand(new ResolveCredentialsCommand(login, delegate, data));
            } else {
                setResult(t);
            }
        } else if (cmd instanceof ResolveCredentialsCommand) {
            // The credential command's status, whether OK or NO_AUTH, is the final result.
            setResult(t);
        }
        return t;
    }
}
