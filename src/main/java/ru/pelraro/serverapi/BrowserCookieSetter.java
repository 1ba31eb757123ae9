package ru.pelraro.serverapi;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;

import ru.pelraro.network.NetworkCommandWithSession;
import ru.pelraro.util.log.Log;

/**
 * Puts an account's session into the browser's cookies (the Mpop cookie of the mail API host), so
 * the pages the app shows in web views are opened in that account.
 */
public class BrowserCookieSetter {

    private static final Log LOG = Log.getLog(BrowserCookieSetter.class);

    public static void setActiveSession(Context context, String login, String accountType) {
        String session = AccountManager.get(context).peekAuthToken(new Account(login, accountType),
                NetworkCommandWithSession.SESSION_TOKEN_TYPE);
        if (TextUtils.isEmpty(session)) {
            LOG.w("No session to set in the browser for " + login);
            return;
        }
        String url = new MailHostProvider(context.getApplicationContext(), ServerCommandBase.MAIL_API_PREF_KEY, null)
                .getUrlBuilder().build().toString();
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(url, "Mpop=" + session + "; path=/");
        cookieManager.flush();
    }
}
