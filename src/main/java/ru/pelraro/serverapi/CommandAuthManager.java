package ru.pelraro.serverapi;

import android.content.Context;

/**
 * The auth state the server commands work with: the accounts of the given settings, with token
 * types named with the given prefix (the mail app's own tokens carry none).
 */
public class CommandAuthManager {

    private final Context context;
    private final AccountManagerSettings settings;
    private final String tokenTypePrefix;

    public CommandAuthManager(Context context, AccountManagerSettings settings, String tokenTypePrefix) {
        this.context = context.getApplicationContext();
        this.settings = settings;
        this.tokenTypePrefix = tokenTypePrefix;
    }
}
