/*
 * Extends the mail registration form so that it is prefilled from registration parameters in the
 * host activity's intent, and so that, while registration is unfinished, the entered data is saved
 * through SessionRestoreHelper each time the fragment pauses. When the loaded configuration
 * enables it, a safety verification starts once the view has been created. Prefill and save both
 * use the MailRuRegisterParams type, which carries the account data.
 */
package ru.pelraro.ui.fragments.mailbox;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import ru.pelraro.auth.AuthUtil;
import ru.pelraro.config.ConfigurationRepository;
import ru.pelraro.logic.navigation.restoreauth.MailRuRegisterParams;
import ru.pelraro.logic.navigation.restoreauth.ReturnParams;
import ru.pelraro.logic.navigation.restoreauth.SessionRestoreHelper;
import ru.pelraro.registration.ui.AccountData;
import ru.pelraro.registration.ui.RegistrationMailRuFragment;
import ru.pelraro.util.SafetyVerifyManager;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.V, logTag = "RegistrationSafetyVerifyMailRuFragment")
public class RegistrationSafetyVerifyMailRuFragment extends RegistrationMailRuFragment {

    private void startSafetyVerify() {
        SafetyVerifyManager.from(getContext()).startVerification(getContext());
    }

    /**
     * Copies login, sex, birthday, surname, first name and registration domain into the form. It
     * does nothing when the fragment has no activity, or when the intent yields parameters of any
     * other type; a null result also fails the instanceof check.
     */
    private void fillFieldsFromParams() {
        Activity activity = getActivity();
        if (activity != null) {
            Intent intent = activity.getIntent();
            ReturnParams returnParams = ReturnParams.fromIntent(intent);
            if (returnParams instanceof MailRuRegisterParams) {
                MailRuRegisterParams registerParams = (MailRuRegisterParams) returnParams;
                AccountData accountData = registerParams.getAccount();
                getLoginView().setText(accountData.getLogin());
                setSex(accountData.getSex());
                setBirthday(accountData.getDate());
                getSecondName().setText(accountData.getSurName());
                getFirstName().setText(accountData.getUserName());
                setDomain(accountData.getRegistrationDomain());
            }
        }
    }

    // Stores the entered registration data so it can be restored later
    private void restoreSession(Context context) {
        // Records whether any account already exists at save time, and stores that flag next to
        // the current form data.
        final boolean isExist = AuthUtil.hasAccounts(context);
        new SessionRestoreHelper(context).save(new MailRuRegisterParams(getAccountData(), isExist));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // Prefill runs after the parent has built the layout and before the root view is returned.
        fillFieldsFromParams();
        return root;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saving stops once registration has finished, and is skipped when the fragment has no
        // context.
        if (!mRegistrationFinished && getContext() != null) {
            restoreSession(getContext());
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view, final Bundle saveInstanceState) {
        super.onViewCreated(view, saveInstanceState);
        // The flag is read each time the view is created, so verification starts again whenever
        // the view is recreated with the option on.
        if (ConfigurationRepository.getRepository(getContext()).getConfiguration().isSafetyVerifyEnabled()) {
            startSafetyVerify();
        }
    }
}
