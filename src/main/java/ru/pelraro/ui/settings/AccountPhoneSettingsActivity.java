package ru.pelraro.ui.settings;

import android.accounts.Account;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.my.mail.R;

import ru.pelraro.auth.Authenticator;
import ru.pelraro.ui.BaseMailActivity;
import ru.pelraro.ui.fragments.mailbox.PhoneSettingsInterface;
import ru.pelraro.ui.fragments.settings.AccountPhoneFragment;
import ru.pelraro.ui.fragments.settings.ChangePhoneFragment;
import ru.pelraro.ui.fragments.settings.ConfirmNewPhoneFragment;
import ru.pelraro.ui.fragments.settings.ConfirmPhoneFragment;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Changing the phone of the account named by the "account_login" extra: the current phone, the
 * code sent to it, the new phone, and the code sent to the new phone, one screen after another.
 */
@LogConfig(logLevel = Level.D, logTag = "AccountPhoneSettingsActivity")
public class AccountPhoneSettingsActivity extends BaseMailActivity implements PhoneSettingsInterface {

    /**
     * The phone stored with the account in the account manager, or null.
     */
    public static String getAccountPhoneNumber(Context context, String login) {
        return Authenticator.getAccountManagerWrapper(context.getApplicationContext())
                .getUserData(new Account(login, "com.my.mail"), "phone_number");
    }

    private String getLogin() {
        return getIntent().getStringExtra("account_login");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_container);
        if (savedInstanceState == null) {
            replaceFragment(R.id.fragment_container, new AccountPhoneFragment());
        }
    }

    private void showStep(Fragment fragment, Bundle args) {
        fragment.setArguments(args);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .addToBackStack(null)
                .commit();
    }

    /**
     * A code was sent to the current phone: it is confirmed next.
     */
    @Override
    public void showPhoneError(String regToken, int codeLength, int waitSeconds) {
        Bundle args = new Bundle();
        args.putString("phone", getAccountPhoneNumber(this, getLogin()));
        args.putString("reg_token", regToken);
        args.putInt("code_length", codeLength);
        args.putInt("wait_seconds", waitSeconds);
        showStep(new ConfirmPhoneFragment(), args);
    }

    /**
     * The current phone is confirmed: the new phone is asked for, with the check's token.
     */
    @Override
    public void sendPhoneCode(String regTokenCheck) {
        Bundle args = new Bundle();
        args.putString("reg_token_check", regTokenCheck);
        showStep(new ChangePhoneFragment(), args);
    }

    /**
     * A code was sent to the new phone: it is confirmed next.
     */
    @Override
    public void setPhoneSettings(String regTokenCheck, String regToken, int codeLength, int waitSeconds, String newPhone) {
        Bundle args = new Bundle();
        args.putString("phone", newPhone);
        args.putString("reg_token_check", regTokenCheck);
        args.putString("reg_token", regToken);
        args.putInt("code_length", codeLength);
        args.putInt("wait_seconds", waitSeconds);
        showStep(new ConfirmNewPhoneFragment(), args);
    }

    @Override
    public void setPhone(String phone) {
        Authenticator.getAccountManagerWrapper(getApplicationContext())
                .setUserData(new Account(getLogin(), "com.my.mail"), "phone_number", phone);
    }

    @Override
    public void onPhoneSettingsDone() {
        finish();
    }
}
