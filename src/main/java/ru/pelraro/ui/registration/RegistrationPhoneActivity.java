package ru.pelraro.ui.registration;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import dagger.hilt.android.AndroidEntryPoint;

import com.my.mail.R;
import ru.pelraro.auth.AccountManagerWrapper;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.data.cmd.account_manager.AddAccountToAccountManager;
import ru.pelraro.registration.RegFlowAnalytics;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.registration.ui.RegistrationResultImpl;
import ru.pelraro.ui.fragments.mailbox.RegistrationMyComFragment;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Registration of a my.com mailbox by phone: the registration screen runs in this activity, which
 * shows the progress of its steps and signs the new mailbox in.
 */
@LogConfig(logTag = "RegistrationPhoneActivity", logLevel = Level.D)
@AndroidEntryPoint
public class RegistrationPhoneActivity extends Hilt_RegistrationPhoneActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            Fragment screen = new RegistrationMyComFragment();
            screen.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, screen)
                    .commit();
        }
    }

    /**
     * The service has registered the mailbox: it becomes an account of the app, signed in with the
     * session and password the service gave, and the registration screen finishes its last step
     * (the avatar) before the activity ends.
     */
    public void onAccountRegistered(RegistrationResultImpl result, AccountData accountData, String authType, RegFlowAnalytics flow) {
        Log.getLog(RegistrationPhoneActivity.class).d("Registered by " + flow);
        String accountType = getAuthDelegate().getAccountType();
        Account account = new Account(accountData.getEmail(), accountType);
        AccountManagerWrapper accountManager = Authenticator.getAccountManagerWrapper(this);
        new AddAccountToAccountManager(accountManager, account, result.getPassword())
                .addUserData("type", authType)
                .addAccount();
        accountManager.setAuthToken(account, "ru.pelraro", result.getSession());
        Bundle accountResult = new Bundle();
        accountResult.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        accountResult.putString(AccountManager.KEY_ACCOUNT_TYPE, accountType);
        getAuthDelegate().setResult(accountResult);
        Fragment screen = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (screen instanceof RegistrationMyComFragment) {
            ((RegistrationMyComFragment) screen).completeRegistration();
        } else {
            finishWithResult();
        }
    }
}
