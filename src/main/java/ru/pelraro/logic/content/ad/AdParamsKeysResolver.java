/*
 * Builds ad-targeting key/value pairs from the active mailbox profile's account data. buildParams
 * looks up the current profile. Only when that profile exists and passes isValid does it read age
 * and then gender from the account manager's user data, each under a fixed targeting key. resolve
 * returns the same list.
 */
package ru.pelraro.logic.content.ad;

import android.accounts.Account;
import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Pair;

import java.util.ArrayList;
import java.util.List;

import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.entities.MailboxProfile;
import ru.pelraro.logic.content.impl.CommonDataManager;

public class AdParamsKeysResolver {

    private final Context context;

    public AdParamsKeysResolver(Context context) {
        this.context = context;
    }

    /**
     * Reads one user-data value and appends it under the targeting key. Null and empty values are
     * both skipped, so absent data never yields a pair with an empty value.
     */
    private void addUserDataParam(AccountManagerWrapper accountManager, Account account, Params params, List<Pair<String, String>> paramsList) {
        String userData = accountManager.getUserData(account, params.getUserDataKey());
        if (!TextUtils.isEmpty(userData)) {
            paramsList.add(new Pair(params.getTargetingKey(), userData));
        }
    }

    public List<Pair<String, String>> resolve() {
        return buildParams();
    }

    public List<Pair<String, String>> buildParams() {
        AccountManagerWrapper accountManagerWrapper = Authenticator.getAccountManagerWrapper(context);
        MailboxProfile activeProfile = CommonDataManager.getInstance(context).getMailboxContext().getProfile();
        ArrayList<Pair<String, String>> params = new ArrayList<>();
        // Without a valid profile the list stays empty. Otherwise it holds at most two pairs, age
        // first: with age "25" stored and no gender, the result is [(adv_sso1, 25)].
        if (activeProfile != null && activeProfile.isValid(accountManagerWrapper)) {
            Account account = new Account(activeProfile.getLogin(), "com.my.mail");
            addUserDataParam(accountManagerWrapper, account, new Params(AdParamsKeys.AGE.userData(), "adv_sso1"), params);
            addUserDataParam(accountManagerWrapper, account, new Params(AdParamsKeys.GENDER.userData(), "adv_sso2"), params);
        }
        return params;
    }

    private static class Params {
        private final String userDataKey;
        private final String targetingKey;

        public Params(String userDataKey, String targetingKey) {
            this.userDataKey = userDataKey;
            this.targetingKey = targetingKey;
        }

        public String getTargetingKey() {
            return targetingKey;
        }

        public String getUserDataKey() {
            return userDataKey;
        }
    }
}
