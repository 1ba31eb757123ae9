/*
 * onCreate restores the confirmation type and reads the birthday from the shared account data.
 * onCreateView binds the form and fills the domain and login, either from a RegistrationSetup host
 * or, after a restore, from that account data. fillAccountData copies the form back into the
 * account data. processNextButtonClicked sends that data in a RegistrationCmd. On success it keeps
 * the returned confirmation type, which is saved across restores and added to the confirmation
 * intent, and opens the confirmation screen. Otherwise it marks the refused fields and shows the
 * messages. An OK result from that screen finishes the host activity with the same data.
 */
package ru.pelraro.registration.ui;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.Analytics;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.registration.request.RegistrationCmd;
import ru.pelraro.registration.request.SocialAuthKnownFields;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.ui.registration.ConfirmationMailRuActivity;
import ru.pelraro.utils.Locator;
import ru.pelraro.widget.RegView;

/**
 * The registration screen of a mailbox of the service's own mail; its host activity sets it up
 * ({@link RegistrationSetup}). Beyond the common form it asks gender, birthday, password and
 * phone; the service registers the mailbox and tells how it is confirmed, and the confirmation
 * screen of the subclass signs it in.
 */
@AndroidEntryPoint
public class RegistrationMailRuFragment extends Hilt_RegistrationMailRuFragment {

    /**
     * Bundle key under which the confirmation type from the service survives a restore between
     * registering and confirming.
     */
    private static final String STATE_CONFIRMATION = "registration_confirmation";

    /**
     * Written by RegistrationMailRuFragment_MembersInjector when the Hilt base injects this
     * fragment; it has no access modifier, so that same-package code can assign it.
     */
    @Inject
    Analytics analytics;

    /**
     * The mailbox has been registered and confirmed; nothing of the form is kept after that.
     */
    protected boolean mRegistrationFinished;
    /**
     * The e-mail field's container; isAccountDataValid and emailValidatorFailed switch its error
     * state.
     */
    protected RegView mEmailRegView;
    /**
     * One per fragment; its check refills the account data from the form before it validates the
     * address.
     */
    protected final EmailCheck mEmailCheck = new EmailCheck();

    /**
     * The form's views stay null until onCreateView binds them, which is why fillAccountData and
     * getDomain test for null.
     */
    private TextView loginView;
    private TextView firstNameView;
    private TextView secondNameView;
    private TextView domainView;
    private TextView birthdayView;
    private TextView passwordView;
    private TextView phoneView;
    private RadioGroup sexView;
    /**
     * Kept here rather than in a view: it starts from the account data, setBirthday changes it and
     * fillAccountData writes it back; its month runs from 1 to 12.
     */
    private SocialAuthKnownFields.Birthday birthday;
    @Nullable
    private String confirmationType;

    /**
     * The screen the new mailbox is confirmed and signed in on.
     */
    protected Class<? extends Activity> getConfirmationActivity() {
        // Subclasses can override this to confirm on another screen.
        return ConfirmationMailRuActivity.class;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.registration_mailru_form;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // If the type was never saved, this yields null, the same as not having one.
            confirmationType = savedInstanceState.getString(STATE_CONFIRMATION);
        }
        // Read from the account data on every create, so after a restore the date last written by
        // fillAccountData comes back.
        birthday = getAccountData().getDate();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        loginView = view.findViewById(R.id.email);
        firstNameView = view.findViewById(R.id.username);
        secondNameView = view.findViewById(R.id.last_name);
        domainView = view.findViewById(R.id.reg_domain);
        birthdayView = view.findViewById(R.id.reg_birthday);
        passwordView = view.findViewById(R.id.password);
        phoneView = view.findViewById(R.id.reg_phone);
        sexView = view.findViewById(R.id.reg_sex);
        mEmailRegView = view.findViewById(R.id.email_layout);
        birthdayView.setOnClickListener(v -> pickBirthday());
        // The birthday was set in onCreate before the views existed, so it is shown only now.
        showBirthday();
        if (savedInstanceState == null) {
            // A host that does not implement RegistrationSetup gets the default domain and an
            // empty login.
            RegistrationSetup setup = getActivity() instanceof RegistrationSetup ? (RegistrationSetup) getActivity() : null;
            String domain = setup != null ? setup.getPreselectedDomain() : null;
            // An empty or null preselected domain, for example "", falls back to the main_domain
            // string.
            setDomain(TextUtils.isEmpty(domain) ? getString(R.string.main_domain) : domain);
            if (setup != null && !TextUtils.isEmpty(setup.getPreselectedLogin())) {
                loginView.setText(setup.getPreselectedLogin());
            }
        } else {
            // The domain is a plain text view, which keeps no text of its own over a restore.
            setDomain(getAccountData().getRegistrationDomain());
        }
        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // This can store null when registration has not succeeded yet.
        outState.putString(STATE_CONFIRMATION, confirmationType);
    }

    @Override
    protected void putExtrasInConfirmationIntent(Intent intent) {
        super.putExtrasInConfirmationIntent(intent);
        // The confirmation screen learns from this extra how the new mailbox is to be confirmed.
        intent.putExtra(ConfirmationActivity.EXTRA_CONFIRMATION_TYPE, confirmationType);
    }

    public TextView getLoginView() {
        return loginView;
    }

    public TextView getFirstName() {
        return firstNameView;
    }

    public TextView getSecondName() {
        return secondNameView;
    }

    /**
     * @param sex "m", or "f"/"w"
     */
    public void setSex(@Nullable String sex) {
        if ("m".equals(sex)) {
            sexView.check(R.id.reg_sex_male);
        } else if ("f".equals(sex) || "w".equals(sex)) {
            sexView.check(R.id.reg_sex_female);
        } else {
            // Any other value, null included, leaves neither button checked.
            sexView.clearCheck();
        }
    }

    public void setBirthday(@Nullable SocialAuthKnownFields.Birthday birthday) {
        // Stores the date and redraws it; null empties the field's text.
        this.birthday = birthday;
        showBirthday();
    }

    /**
     * @param domain the domain, with or without its leading "@"; none keeps the current one
     */
    public void setDomain(@Nullable String domain) {
        if (TextUtils.isEmpty(domain)) {
            // Null or empty input keeps whatever domain is already shown.
            return;
        }
        // For example, "example.org" is shown as "@example.org", and "@example.org" is shown
        // unchanged.
        domainView.setText(domain.startsWith("@") ? domain : "@" + domain);
    }

    public void disableDomain() {
        // Only stops editing; getDomain still reads the shown text.
        domainView.setEnabled(false);
    }

    @Override
    protected String getDomain() {
        // Before the views are bound, the domain is the empty string.
        String domain = domainView != null ? domainView.getText().toString() : "";
        // Strips the "@" that setDomain adds, so "@example.org" becomes "example.org".
        return domain.startsWith("@") ? domain.substring(1) : domain;
    }

    @Override
    protected void fillAccountData() {
        // The parent's filling runs first; this adds the fields only this form has.
        super.fillAccountData();
        AccountData accountData = getAccountData();
        // If the view is not bound, only the birthday is written.
        if (passwordView != null) {
            accountData.setPassword(passwordView.getText().toString());
            // The phone is trimmed and the password is not, so spaces in a password are kept.
            accountData.setPhone(phoneView.getText().toString().trim());
            int checked = sexView.getCheckedRadioButtonId();
            // With neither button checked, the sex is null; "m" and "f" match what setSex accepts.
            accountData.setSex(checked == R.id.reg_sex_male ? "m" : checked == R.id.reg_sex_female ? "f" : null);
        }
        // Written even without views, so a null birthday clears the stored date.
        accountData.setDate(birthday);
    }

    @Override
    protected boolean isAccountDataValid() {
        // Starts from the parent's verdict; this method can only add failures, never clear one.
        boolean valid = super.isAccountDataValid();
        // The error is on when the address is invalid or mIsEmailExist is set, and off otherwise.
        mEmailRegView.showError(!Authenticator.isValidEmail(getAccountData().getEmail()) || mIsEmailExist);
        // A password is required only when its field is visible; a hidden, empty password passes.
        if (passwordView != null && passwordView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(getAccountData().getPassword())) {
            processError(ErrorValue.PASSWORD_EMPTY);
            valid = false;
        }
        return valid;
    }

    protected void emailValidatorFailed() {
        // Forces the e-mail error on and reports EMAIL_INVALID, whatever the current data says.
        mEmailRegView.showError(true);
        processError(ErrorValue.EMAIL_INVALID);
    }

    /**
     * The containers of the form's fields by the names the service gives them; a field the
     * service refuses is marked.
     */
    protected Map<String, Integer> getFieldContainerIds() {
        // Keys are the field names the service returns in RegistrationCmd.Errors; a new map is
        // built on each call.
        Map<String, Integer> ids = new HashMap<>();
        ids.put("first_name", R.id.username);
        ids.put("last_name", R.id.last_name);
        ids.put("gender", R.id.reg_sex);
        ids.put("birthday", R.id.reg_birthday);
        ids.put("email", R.id.email_layout);
        ids.put("password", R.id.password_container);
        ids.put("phone", R.id.reg_phone);
        return ids;
    }

    @Override
    protected void processNextButtonClicked() {
        // Progress is stopped only in onComplete, and only while the fragment is still added.
        startProgress();
        final RegistrationCmd cmd = new RegistrationCmd(requireContext(), getAccountData());
        // The arbiter is found through the application context, and completion is delivered on the
        // main thread.
        cmd.execute(Locator.locate(requireContext().getApplicationContext(), RequestArbiter.class))
                .observe(Schedulers.mainThread(), new CompleteObserver<CommandStatus<?>>() {
                    @Override
                    public void onComplete() {
                        // If the fragment has left its activity, the result is dropped, and
                        // progress and errors are not touched.
                        if (!isAdded()) {
                            return;
                        }
                        stopProgress();
                        CommandStatus<?> status = cmd.getResult();
                        if (status instanceof CommandStatus.OK) {
                            // On success the status data is taken to be the confirmation type
                            // string, which is later put in the confirmation intent.
                            confirmationType = (String) status.getData();
                            startConfirmation(getConfirmationActivity());
                        } else {
                            // Every non-OK outcome, including a null status, counts as a server
                            // error.
                            incServerErrorsCount();
                            if (status != null && status.getData() instanceof RegistrationCmd.Errors) {
                                RegistrationCmd.Errors errors = (RegistrationCmd.Errors) status.getData();
                                markFields(errors.getFields());
                                showResErrors(errors.getMessages());
                            } else {
                                // With no structured errors, only the generic
                                // registration_unavailable message is shown.
                                showResErrors(java.util.Collections.singletonList(getString(R.string.registration_unavailable)));
                            }
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the confirmation request ends registration; anything else leaves
        // the form open for another try.
        if (requestCode == RequestCode.REQUEST_CONFIRM.id() && resultCode == Activity.RESULT_OK) {
            mRegistrationFinished = true;
            Activity activity = requireActivity();
            // The confirmation screen's result data is passed on as the host activity's result.
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    private void markFields(List<String> fields) {
        View root = getView();
        if (root == null) {
            // Without a view there is nothing to mark.
            return;
        }
        Map<String, Integer> ids = getFieldContainerIds();
        for (String field : fields) {
            // Names missing from the map are skipped; nothing here clears marks left by an earlier
            // attempt.
            Integer id = ids.get(field);
            View container = id != null ? root.findViewById(id) : null;
            if (container instanceof RegView) {
                ((RegView) container).showError(true);
            } else if (container != null) {
                // A container that is not a RegView shows the refusal through its activated state.
                container.setActivated(true);
            }
        }
    }

    private void pickBirthday() {
        // Birthday months start at 1 and Calendar months at 0, hence -1 here and +1 in the
        // callback; March is stored as 3 and passed as 2. With no birthday, the picker opens on
        // today.
        Calendar initial = birthday != null
                ? new GregorianCalendar(birthday.getYear(), birthday.getMonth() - 1, birthday.getDay())
                : Calendar.getInstance();
        new DatePickerDialog(requireContext(), (picker, year, month, day) -> setBirthday(new SocialAuthKnownFields.Birthday(day, month + 1, year)),
                initial.get(Calendar.YEAR), initial.get(Calendar.MONTH), initial.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showBirthday() {
        // Called from onCreate paths and setBirthday, which may run before the view exists.
        if (birthdayView == null) {
            return;
        }
        // Formatted with the default locale's medium date style; the same month shift as in
        // pickBirthday applies.
        birthdayView.setText(birthday == null ? "" : DateFormat.getDateInstance(DateFormat.MEDIUM)
                .format(new GregorianCalendar(birthday.getYear(), birthday.getMonth() - 1, birthday.getDay()).getTime()));
    }

    /**
     * Whether the address typed in the form is a valid one.
     */
    public class EmailCheck {

        public boolean checkValue() {
            // The side effect writes every form field into the account data, not only the e-mail.
            fillAccountData();
            return Authenticator.isValidEmail(getAccountData().getEmail());
        }
    }

    /**
     * What the host activity tells the registration screen: the login and domain to start with,
     * and which of the service's registration options are on.
     */
    public interface RegistrationSetup {

        @Nullable
        String getPreselectedDomain();

        /**
         * An empty value leaves the login field blank.
         */
        String getPreselectedLogin();

        boolean isInternetRuRegistrationEnabled();

        boolean isInternetRuSecurityEnabled();
    }
}
