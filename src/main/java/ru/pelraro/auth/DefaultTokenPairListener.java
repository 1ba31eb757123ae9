/*
 * Stores token pairs received from a TokenParser as auth tokens of one account, with one auth
 * token type for each event: sent, bounce and move. Each pair is merged into a single string by
 * MailAccountConstants.buildTokenPair and then written through the wrapper.
 */
package ru.pelraro.auth;

import android.accounts.Account;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "DefaultTokenPairListener")
public class DefaultTokenPairListener implements TokenParser.TokenPairListener {

    private static final Log log = Log.getLog(DefaultTokenPairListener.class);
    private final AccountManagerWrapper accountManagerWrapper;
    private final Account account;

    public DefaultTokenPairListener(AccountManagerWrapper accountManagerWrapper, Account account) {
        this.accountManagerWrapper = accountManagerWrapper;
        this.account = account;
    }

    @Override
    public void onSent(String accessToken, String accessSecret) {
        setToken(accessToken, accessSecret, "ru.pelraro.security.sent");
    }

    @Override
    public void onBounce(String accessToken, String accessSecret) {
        setToken(accessToken, accessSecret, "ru.pelraro.security.bounce");
    }

    @Override
    public void onMove(String accessToken, String accessSecret) {
        setToken(accessToken, accessSecret, "ru.pelraro.security.move");
    }

    /**
     * A later pair for the same event replaces the earlier token of that type for this account.
     */
    private void setToken(String accessToken, String accessSecret, String authTokenType) {
        accountManagerWrapper.setAuthToken(account, authTokenType, MailAccountConstants.buildTokenPair(accessToken, accessSecret));
    }
}
