package ru.pelraro.data.cmd.server;

import android.content.Context;

import ru.pelraro.network.UrlPath;

/**
 * Asks the service to check the account's phone: it sends a code to the phone and answers with
 * the token of that code, as {@link DeleteAccountCommand} does.
 */
@UrlPath(pathSegments = {"api", "v1", "user", "phones", "check"})
public class CheckPhoneCommand extends DeleteAccountCommand {

    public CheckPhoneCommand(Context context, Params params) {
        super(context, params);
    }
}
