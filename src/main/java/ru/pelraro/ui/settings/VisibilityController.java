/*
 * Decides whether an account may use a feature: ALL admits any authorized account with a stored
 * type, while SMS also requires that type to be SMS. isEnabled takes a login, looks up the
 * account's stored type and applies the type and authorization checks; getPermissionsStr supplies
 * the matching header text, or an empty string for ALL.
 */
package ru.pelraro.ui.settings;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator.Type;

public enum  VisibilityController {

    ALL(0),
    SMS(R.string.choose_activity_header_text, Type.SMS);

    private int mPermissionsStrRes;
    private List<Type> mPermittedTypes;

    VisibilityController(int permissionsStr, Type... types) {
        mPermissionsStrRes = permissionsStr;
        mPermittedTypes = new ArrayList<>(Arrays.asList(types));
    }

    public String getPermissionsStr(Context context) {
        return mPermissionsStrRes != 0 ? context.getString(mPermissionsStrRes, context.getString(R.string.app_name_short)) : "";
    }

    public boolean isEnabled(final AccountManagerWrapper accountManagerWrapper, String login) {
        // Scans the accounts by name; the first match decides, and a login with no matching
        // account yields false.
        for (Account account : accountManagerWrapper.getAccounts()) {
            if (account.name.equals(login)) {
                return isEnabled(accountManagerWrapper, login, accountManagerWrapper.getUserData(account, "type"));
            }
        }
        return false;
    }

    protected boolean isEnabled(final AccountManagerWrapper accountManagerWrapper, String login, String accountType) {
        // An empty permitted list accepts any type without parsing it; otherwise Type.valueOf
        // throws IllegalArgumentException for a type string that names no Type constant.
        return !TextUtils.isEmpty(accountType)
                && !isUnauthorized(login, accountManagerWrapper)
                && (mPermittedTypes.isEmpty() || mPermittedTypes.contains(Type.valueOf(accountType)));
    }

    private boolean isUnauthorized(final String login, AccountManagerWrapper accountManagerWrapper) {
        return "value_unauthorized".equals(accountManagerWrapper.getUserData(new Account(login, "com.my.mail"), "key_unauthorized"));
    }
}
