/*
 * Helpers for the account and login flows: one checks whether the account manager holds any
 * account, several copy one typed value from an optional source Bundle into an Intent or another
 * Bundle, and one maps an account's stored type to the EMAIL_SERVICE_TYPE extra. Every copy helper
 * follows one rule: a null source or a missing key leaves the target untouched, so nothing is
 * overwritten or filled with a default.
 */
package ru.pelraro.auth;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.Nullable;

import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "AuthUtil")
public class AuthUtil {
    private static final Log log = Log.getLog(AuthUtil.class);

    /**
     * True when the wrapper from Authenticator.getAccountManager lists at least one account; an
     * empty array gives false.
     */
    public static boolean hasAccounts(Context context) {
        return Authenticator.getAccountManager(context).getAccounts().length > 0;
    }

    public static void putBooleanExtraIfPresent(@NonNull Intent intent, @Nullable Bundle bundle, String key) {
        if (bundle != null) {
            if (bundle.containsKey(key)) {
                // A key that is present but holds no boolean reads back as false, and false is
                // still written.
                intent.putExtra(key, bundle.getBoolean(key, false));
            }
        }
    }

    public static void copyBooleanExtra(@NonNull Bundle intent, @Nullable Bundle bundle, String key) {
        if (bundle != null) {
            if (bundle.containsKey(key)) {
                intent.putBoolean(key, bundle.getBoolean(key, false));
            }
        }
    }

    public static void putByteArrayExtraIfPresent(@NonNull Intent intent, @Nullable Bundle bundle, String key) {
        if (bundle != null) {
            if (bundle.containsKey(key)) {
                // A present key whose value is null puts a null array into the intent.
                intent.putExtra(key, bundle.getByteArray(key));
            }
        }
    }

    public static void copyByteArrayExtra(@NonNull Bundle intent, @Nullable Bundle bundle, String key) {
        if (bundle != null) {
            if (bundle.containsKey(key)) {
                intent.putByteArray(key, bundle.getByteArray(key));
            }
        }
    }

    public static void copyLongExtra(@NonNull Bundle intent, @Nullable Bundle bundle, String key) {
        if (bundle != null) {
            if (bundle.containsKey(key)) {
                // Without a default, getLong reads 0 for a present key holding a non-long value,
                // and that 0 is written.
                intent.putLong(key, bundle.getLong(key));
            }
        }
    }

    public static void putParcelableExtraIfPresent(@NonNull Intent intent, @Nullable Bundle bundle, String key) {
        if (bundle != null) {
            if (bundle.containsKey(key)) {
                // The cast selects the Parcelable overload of putExtra.
                intent.putExtra(key, ((Parcelable) bundle.getParcelable(key)));
            }
        }
    }

    public static void putStringExtraIfPresent(@NonNull Intent intent, @Nullable Bundle bundle, String key) {
        if (bundle != null) {
            if (bundle.containsKey(key)) {
                intent.putExtra(key, bundle.getString(key));
            }
        }
    }

    public static void copyStringExtra(@NonNull Bundle intent, @Nullable Bundle bundle, String key) {
        if (bundle != null) {
            if (bundle.containsKey(key)) {
                intent.putString(key, bundle.getString(key));
            }
        }
    }

    public static void putEmailServiceType(Context context, Intent intent, Account account) {
        AccountManagerWrapper wrapper = Authenticator.getAccountManager(context.getApplicationContext());
        // The type user data must be the exact name of an Authenticator.Type constant: valueOf
        // throws IllegalArgumentException for any other string and NullPointerException for null.
        String accountType = wrapper.getUserData(account, "type");
        switch (Authenticator.Type.valueOf(accountType)) {
            // A switch matches by value, not by order, so this default branch runs only for types
            // that have no case of their own below.
            default:
                // Non-OAuth accounts keep the service type stored with the account, if any
                String serviceType = wrapper.getUserData(account, "email_service_type");
                if (serviceType != null) {
                    intent.putExtra("EMAIL_SERVICE_TYPE", serviceType);
                    return;
                } else {
                    // With no saved service type, the extra falls back to the other-domain login,
                    // so this path always sets it.
                    intent.putExtra("EMAIL_SERVICE_TYPE", "LOGIN_TO_OTHER_DOMAIN");
                    return;
                }
            case OAUTH:
                intent.putExtra("EMAIL_SERVICE_TYPE", "LOGIN_TO_GOOGLE_DOMAIN");
                return;
            case OUTLOOK_OAUTH:
                intent.putExtra("EMAIL_SERVICE_TYPE", "LOGIN_TO_OUTLOOK_DOMAIN");
                return;
            case YAHOO_OAUTH:
                intent.putExtra("EMAIL_SERVICE_TYPE", "LOGIN_TO_YAHOO_DOMAIN");
                return;
            case YANDEX_OAUTH:
                intent.putExtra("EMAIL_SERVICE_TYPE", "LOGIN_TO_YANDEX_DOMAIN");
                return;
            case VK_CONNECT:
                intent.putExtra("EMAIL_SERVICE_TYPE", "LOGIN_TO_VKCONNECT");
                return;
        }
    }
}
