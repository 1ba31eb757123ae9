package ru.pelraro.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import ru.pelraro.data.cmd.account_manager.AddAccountToAccountManager;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.registration.ui.AuthDelegate;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;

/**
 * What the sign-in activity does for the caller that asked to add an account: a finished login
 * becomes an account of the app in the account manager (with its sign-in type, transport and
 * provider info as user data), or updates the password of the account it already is; the caller
 * gets the account's name and type as the result.
 */
@LogConfig(logLevel = Level.D, logTag = "AddAccountAuthDelegate")
public class AddAccountAuthDelegate implements AuthDelegate {

    private static final Log LOG = Log.getLog(AddAccountAuthDelegate.class);

    private final String accountType;
    private Bundle result;

    public AddAccountAuthDelegate(String accountType) {
        this.accountType = accountType;
    }

    protected AddAccountAuthDelegate(Parcel in) {
        accountType = in.readString();
        result = in.readBundle(getClass().getClassLoader());
    }

    /**
     * The options the activity was started with (the add-account options: restore params, a login
     * to prefill).
     */
    @Override
    public Bundle getExtraAuthParameters(Context context) {
        Bundle extras = context instanceof Activity ? ((Activity) context).getIntent().getExtras() : null;
        return extras != null ? new Bundle(extras) : new Bundle();
    }

    @Override
    public String getAccountType() {
        return accountType;
    }

    @Override
    public Bundle getResult() {
        return result;
    }

    @Override
    public void setResult(Bundle result) {
        this.result = result;
    }

    @Override
    public void onAuthSucceeded(Activity activity, Bundle args) {
        String login = args.getString(AccountManager.KEY_ACCOUNT_NAME);
        if (TextUtils.isEmpty(login)) {
            LOG.w("Sign-in finished without a login, no account to add");
            return;
        }
        Account account = new Account(login, accountType);
        String password = args.getString(AccountManager.KEY_PASSWORD);
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(activity);
        boolean added = !java.util.Arrays.asList(accountManager.getAccounts()).contains(account);
        if (!added) {
            accountManager.setPassword(account, password);
            Authenticator.clearRemoveMark(AccountManager.get(activity), account);
        } else {
            AddAccountToAccountManager adder = new AddAccountToAccountManager(accountManager, account, password)
                    .addUserData("type", args.getString("type", Authenticator.Type.getDefaultType().toString()))
                    .addUserData("transport_type", args.getString(MailLoginFragment.KEY_TRANSPORT));
            if (args.getString("key_provider_info") != null) {
                adder.addUserData("key_provider_info", args.getString("key_provider_info"));
            }
            if (!adder.addAccount()) {
                LOG.e("Account manager refused the account " + login);
                return;
            }
        }
        String session = args.getString(AuthorizeTask.KEY_SESSION);
        if (!TextUtils.isEmpty(session)) {
            // The session the service gave at sign-in is the account's token for its requests.
            accountManager.setAuthToken(account, "ru.pelraro", session);
        }
        // The account signed in is the one the app shows now: its callers read the current profile.
        CommonDataManager dataManager = CommonDataManager.getInstance(activity);
        dataManager.handleProfileChange(dataManager.createProfileForLogin(login), added);
        finishWithAccount(login, activity);
    }

    @Override
    public void goToAccount(String login, Activity activity) {
        finishWithAccount(login, activity);
    }

    @Override
    public void switchToAccount(String login, Activity activity) {
        finishWithAccount(login, activity);
    }

    private void finishWithAccount(String login, Activity activity) {
        Bundle accountResult = new Bundle();
        accountResult.putString(AccountManager.KEY_ACCOUNT_NAME, login);
        accountResult.putString(AccountManager.KEY_ACCOUNT_TYPE, accountType);
        result = accountResult;
        Intent data = new Intent();
        data.putExtras(accountResult);
        data.putExtra(BaseAuthActivity.AUTHORIZATION_RESULT_KEY, accountResult);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountType);
        dest.writeBundle(result);
    }

    public static final Creator<AddAccountAuthDelegate> CREATOR = new Creator<AddAccountAuthDelegate>() {
        @Override
        public AddAccountAuthDelegate createFromParcel(Parcel in) {
            return new AddAccountAuthDelegate(in);
        }

        @Override
        public AddAccountAuthDelegate[] newArray(int size) {
            return new AddAccountAuthDelegate[size];
        }
    };
}
