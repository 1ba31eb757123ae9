/*
 * Keeps a per-account clicker token in the Android account manager's user data. Beside the token
 * it stores a time to live in seconds and the moment of storing in milliseconds. getToken returns
 * the stored token only while it is fresh; otherwise it starts a refresh and returns null, so a
 * later call picks up the new token. refreshToken sends a server request wrapped in a dependent
 * status command and writes the token, ttl and timestamp only when the result comes back OK.
 */
package ru.pelraro.logic.navigation;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.data.cmd.server.RequestClickerTokenCommand;
import ru.pelraro.logic.content.MailboxContextUtil;
import ru.pelraro.logic.content.impl.BaseMailboxContext;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.ObservableFuture;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.network.NetworkCommand;
import ru.pelraro.serverapi.DependentStatusCmd;
import ru.pelraro.serverapi.FolderState;
import ru.pelraro.serverapi.ServerCommandEmailParams;
import ru.pelraro.utils.Locator;

public class ClickerTokenManagerImpl implements ClickerTokenManager {
    private Context context;

    public ClickerTokenManagerImpl(Context context) {
        this.context = context;
    }

    /**
     * Looks up the ClickerTokenManager registered in the context's Locator instead of building a
     * new instance.
     */
    public static ClickerTokenManager from(Context context) {
        return Locator.from(context).locate(ClickerTokenManager.class);
    }

    /**
     * Fresh means stored time plus ttl lies in the future. For example, a token stored at
     * 1,000,000 ms with a ttl of 60 s expires at 1,060,000 ms, so a clock reading of 1,059,999
     * counts as fresh. A missing timestamp means no token was ever stored. The ttl key is parsed
     * without an empty check, and storeResult writes it together with the timestamp. Non-numeric
     * values make parseLong throw NumberFormatException.
     */
    private boolean isTokenFresh(Account account, AccountManagerWrapper accountManager) {
        String updatedTimeString = accountManager.getUserData(account, "clicker_token_updated");

        if (TextUtils.isEmpty(updatedTimeString)) {
            return false;
        }

        long updatedTime = Long.parseLong(updatedTimeString);
        long ttl = Long.parseLong(accountManager.getUserData(account, "clicker_token_ttl"));

        return updatedTime + TimeUnit.SECONDS.toMillis(ttl) > System.currentTimeMillis();
    }

    @Override
    public void refreshToken(String email) {
        // Accounts are keyed by email under the app's account type, and getToken builds the same
        // pair, so both methods read and write the same user data.
        Account account = new Account(email, "com.my.mail");
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context);
        if (!isTokenFresh(account, accountManager)) {
            FolderState subscriptionData = MailboxContextUtil.toFolderState(BaseMailboxContext.fromAccount(account, context));

            // The token request runs inside a DependentStatusCmd built from the mailbox's folder
            // state. The result arrives later through the observer below, so refreshToken returns
            // before anything is stored.
            DependentStatusCmd dependentStatusCmd = new DependentStatusCmd(context,
                    RequestClickerTokenCommand.class,
                    email, subscriptionData);
            AccountInfo accountInfo = new AccountInfo(email, CommonDataManager.getInstance(context));
            dependentStatusCmd.addCommand(new RequestClickerTokenCommand(context, new ServerCommandEmailParams(accountInfo, subscriptionData)));

            dependentStatusCmd.execute(Locator.locate(context, RequestArbiter.class)).observe(Schedulers.immediate(), new ObservableFuture.Observer<Object>() {
                @Override
                public void onDone(Object commandObject) {
                    // Only an OK status is stored, and its data is cast to
                    // RequestClickerTokenCommand.Result. Other statuses, cancellation and errors
                    // keep the previous values, so the next getToken tries again.
                    if (NetworkCommand.statusOK(commandObject)) {
                        RequestClickerTokenCommand.Result result = (RequestClickerTokenCommand.Result) ((CommandStatus.OK) commandObject).getData();
                        storeResult(account, accountManager, result);
                    }
                }

                // The timestamp is taken when the result is stored, not when the request was sent.
                // The ttl is saved as text so that isTokenFresh can parse it back.
                private void storeResult(Account account, AccountManagerWrapper accountManager, RequestClickerTokenCommand.Result result) {
                    accountManager.setUserData(account, "clicker_token", result.getToken());
                    accountManager.setUserData(account, "clicker_token_ttl", String.valueOf(result.getTtl()));
                    accountManager.setUserData(account, "clicker_token_updated", String.valueOf(System.currentTimeMillis()));
                }

                @Override
                public void onCancelled() {
                    // do nothing
                }

                @Override
                public void onError(Exception ignored) {
                    // do nothing
                }
            });
        }
    }

    @Nullable
    @Override
    public String getToken(String login) {
        Account account = new Account(login, "com.my.mail");
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(context);
        // A stale or missing token triggers an asynchronous refresh and yields null now, so
        // callers must handle null. No in-flight state is kept, so each such call starts its own
        // request.
        if (isTokenFresh(account, accountManager)) {
            return accountManager.getUserData(account, "clicker_token");
        } else {
            refreshToken(login);
            return null;
        }
    }
    
}
