package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Entry point of the account authenticator: the process-wide {@link AccountManagerWrapper}, the
 * authentication types of accounts and the checks on logins.
 */
public class Authenticator {

    private static final String KEY_MARK_TO_REMOVE = "mark_to_remove";
    private static final String VALUE_MARK_TO_REMOVE = "remove_it";
    private static final String KEY_OAUTH_SUPPRESS_PATTERN = "oauth_suppress_pattern";

    private static volatile boolean debugMode;
    private static volatile AccountManagerWrapper accountManagerWrapper;

    /**
     * How an account signs in. The name is what is kept in the account's user data and bundles.
     */
    public enum Type {
        DEFAULT,
        SMS,
        OAUTH,
        YANDEX_OAUTH,
        YAHOO_OAUTH,
        OUTLOOK_OAUTH,
        VK_CONNECT;

        public static Type getDefaultType() {
            return DEFAULT;
        }

        public boolean isOAuth() {
            return this == OAUTH || this == YANDEX_OAUTH || this == YAHOO_OAUTH || this == OUTLOOK_OAUTH;
        }
    }

    /**
     * The account types the authenticator serves.
     */
    public enum ValidAccountTypes {
        MAIL_RU("com.my.mail"),
        MY_COM("com.my.mail.mycom");

        private final String value;

        ValidAccountTypes(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }

        public static ValidAccountTypes getEnumByValue(String value) {
            for (ValidAccountTypes type : values()) {
                if (type.value.equals(value)) {
                    return type;
                }
            }
            return null;
        }
    }

    public static class MailAddressValidator {
        public static boolean isValid(String email) {
            return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
        }
    }

    /**
     * Puts the pattern of logins whose OAuth sign-in is suppressed into the options bundle given to
     * the authenticator.
     */
    public static class OAuthSuppressSetterGetter {
        private final Bundle bundle;

        public OAuthSuppressSetterGetter(Bundle bundle) {
            this.bundle = bundle;
        }

        public void set(Pattern pattern) {
            if (pattern != null) {
                bundle.putString(KEY_OAUTH_SUPPRESS_PATTERN, pattern.pattern());
            }
        }

        public void setPattern(Pattern pattern) {
            set(pattern);
        }

        public void setSuppressPattern(Pattern pattern) {
            set(pattern);
        }
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Screenshots of the sign-in screens are allowed in debug mode only. */
    public static boolean isScreenCaptureAllowed() {
        return debugMode;
    }

    public static synchronized AccountManagerWrapper createAccountManagerWrapper(Context context) {
        accountManagerWrapper = new SynchronizedAccountManagerWrapper(context.getApplicationContext());
        return accountManagerWrapper;
    }

    public static AccountManagerWrapper getAccountManagerWrapper(Context context) {
        AccountManagerWrapper wrapper = accountManagerWrapper;
        if (wrapper == null) {
            synchronized (Authenticator.class) {
                wrapper = accountManagerWrapper;
                if (wrapper == null) {
                    wrapper = createAccountManagerWrapper(context);
                }
            }
        }
        return wrapper;
    }

    public static AccountManagerWrapper getAccountManager(Context context) {
        return getAccountManagerWrapper(context);
    }

    public static AccountManagerWrapper getInstance(Context context) {
        return getAccountManagerWrapper(context);
    }

    public static AccountManagerWrapper from(Context context) {
        return getAccountManagerWrapper(context);
    }

    public static AccountManagerWrapper getAccountProvider(Context context) {
        return getAccountManagerWrapper(context);
    }

    public static boolean isValidEmail(String email) {
        return MailAddressValidator.isValid(email);
    }

    public static boolean isValidCredentials(String login, String password) {
        return isValidEmail(login) && !TextUtils.isEmpty(password);
    }

    /**
     * The type a login signs in with: OAuth for the providers that need it, unless the login
     * matches the suppress pattern; the default (password) type otherwise.
     */
    public static Type resolveType(String login, Pattern oauthSuppressPattern) {
        if (TextUtils.isEmpty(login) || (oauthSuppressPattern != null && oauthSuppressPattern.matcher(login).matches())) {
            return Type.getDefaultType();
        }
        String domain = login.substring(login.lastIndexOf('@') + 1).toLowerCase(Locale.ENGLISH);
        switch (domain) {
            case "gmail.com":
            case "googlemail.com":
                return Type.OAUTH;
            case "yandex.ru":
            case "yandex.com":
            case "ya.ru":
                return Type.YANDEX_OAUTH;
            case "yahoo.com":
                return Type.YAHOO_OAUTH;
            case "outlook.com":
            case "hotmail.com":
            case "live.com":
                return Type.OUTLOOK_OAUTH;
            default:
                return Type.getDefaultType();
        }
    }

    public static Type getAuthType(String login, Pattern oauthSuppressPattern) {
        return resolveType(login, oauthSuppressPattern);
    }

    /**
     * Whether the account is marked to remove, as MailboxProfile.isAccountDeleted answers with it.
     */
    public static boolean hasAccount(AccountManagerWrapper wrapper, Account account) {
        return isMarkedToRemove(wrapper, account);
    }

    public static void removeAccount(AccountManagerWrapper wrapper, Account account) {
        wrapper.removeAccount(account, null, null);
    }

    public static boolean isMarkedToRemove(AccountManagerWrapper wrapper, Account account) {
        return VALUE_MARK_TO_REMOVE.equals(wrapper.getUserData(account, KEY_MARK_TO_REMOVE));
    }

    public static void clearRemoveMark(AccountManager accountManager, Account account) {
        accountManager.setUserData(account, KEY_MARK_TO_REMOVE, null);
    }

    /** An account whose removal was started and never finished has to be logged out. */
    public static boolean isLogoutRequired(AccountManagerWrapper wrapper, Account account) {
        return isMarkedToRemove(wrapper, account);
    }
}
