/*
 * Runs the shared registration form. It reads the typed fields into an AccountData, checks them on
 * "next" or when the address field loses focus, lists the errors under the form, and offers the
 * service's free addresses when the typed one is taken. Counters and flags gathered along the way
 * serve the subclass's analytics and survive recreation through the saved state. fillAccountData
 * must run before any check, because the checks read accountData, not the views. Subclasses supply
 * the domain and handle a valid "next", with helpers for progress, confirmation and server errors.
 */
package ru.pelraro.registration.ui;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import dagger.hilt.android.AndroidEntryPoint;
import ru.pelraro.arbiter.RequestArbiter;
import ru.pelraro.auth.Analytics;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.request.AccountInfo;
import ru.pelraro.mailbox.cmd.CommandStatus;
import ru.pelraro.mailbox.cmd.CompleteObserver;
import ru.pelraro.mailbox.cmd.Schedulers;
import ru.pelraro.registration.request.CheckEmailCmd;
import ru.pelraro.registration.request.GetAltEmailByNameCmd;
import ru.pelraro.ui.RequestCode;
import ru.pelraro.uikit.dialog.ProgressDialog;
import ru.pelraro.utils.Locator;

/**
 * The base of the registration screens of a new mailbox: the form (address, names, agreement),
 * its checks before sending, the check that the address is free with the service's suggestions
 * when it is not, the list of errors, and the counts the registration analytics report. What
 * "next" does with a valid form is the subclass's ({@link #processNextButtonClicked}).
 */
@AndroidEntryPoint
public abstract class AbstractRegistrationFragment extends Hilt_AbstractRegistrationFragment {

    /**
     * Keys in the saved-state bundle. Each counter and flag group is stored as one array under its
     * key.
     */
    private static final String STATE_ACCOUNT_DATA = "registration_account_data";
    private static final String STATE_COUNTS = "registration_counts";
    private static final String STATE_FLAGS = "registration_flags";
    private static final String STATE_SUGGESTION = "registration_clicked_suggestion";

    @Inject
    Analytics analytics;

    /**
     * The messages of the errors shown under the form.
     */
    protected final Errors errors = new Errors();

    /**
     * Replaced by the saved copy on recreation, so any reference held across recreation may point
     * at a stale object.
     */
    private AccountData accountData = new AccountData();
    private TextView emailView;
    private TextView firstNameView;
    private TextView lastNameView;
    /**
     * Nullable because a layout may leave out the agreement checkbox or the suggestion list. Code
     * using either field checks for null.
     */
    @Nullable
    private CheckBox agreementView;
    @Nullable
    private ViewGroup suggestionsView;
    private View errorContainer;
    private ViewGroup errorList;
    private ProgressDialog progressDialog;

    /**
     * Failed local checks, counted once per failed check on each attempt, not once per attempt.
     */
    private int localErrorsCount;
    private int serverErrorsCount;
    private int nextButtonClicksCount;
    private boolean nameErrors;
    private boolean secondNameErrors;
    private boolean suggestedEmailClicked;
    /**
     * Whether the service last said the address in the form is taken. It is reset whenever the
     * typed login changes or a suggestion is tapped.
     */
    protected boolean mIsEmailExist;
    /**
     * The suggestion the user last tapped. It is kept after later edits so isSuggestedEmailUsed
     * can compare it with the final login.
     */
    @Nullable
    private String clickedSuggestion;

    /**
     * The mail domain the new mailbox gets, without "@".
     */
    protected abstract String getDomain();

    /**
     * Sends the valid form on.
     */
    protected abstract void processNextButtonClicked();

    @LayoutRes
    protected int getLayoutResId() {
        return R.layout.registration_form;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            AccountData saved = (AccountData) savedInstanceState.getSerializable(STATE_ACCOUNT_DATA);
            if (saved != null) {
                accountData = saved;
            }
            // The array indexes must match the order written in onSaveInstanceState: 0 local
            // errors, 1 server errors, 2 next clicks.
            int[] counts = savedInstanceState.getIntArray(STATE_COUNTS);
            if (counts != null) {
                localErrorsCount = counts[0];
                serverErrorsCount = counts[1];
                nextButtonClicksCount = counts[2];
            }
            boolean[] flags = savedInstanceState.getBooleanArray(STATE_FLAGS);
            // The order is 0 name, 1 last name, 2 suggestion tapped, 3 email taken, the same as
            // when saved.
            if (flags != null) {
                nameErrors = flags[0];
                secondNameErrors = flags[1];
                suggestedEmailClicked = flags[2];
                mIsEmailExist = flags[3];
            }
            clickedSuggestion = savedInstanceState.getString(STATE_SUGGESTION);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Subclasses can swap the layout through getLayoutResId. The views with ids email,
        // username, last_name, next and reg_erros must still exist, since they are used without
        // null checks.
        View view = inflater.inflate(getLayoutResId(), container, false);
        emailView = view.findViewById(R.id.email);
        firstNameView = view.findViewById(R.id.username);
        lastNameView = view.findViewById(R.id.last_name);
        agreementView = view.findViewById(R.id.reg_agreement);
        suggestionsView = view.findViewById(R.id.reg_email_suggestions);
        errorContainer = view.findViewById(R.id.reg_erros);
        // The rows of the error list go inside the container, and the container's visibility shows
        // or hides them all.
        errorList = errorContainer.findViewById(R.id.linear_container);
        view.findViewById(R.id.next).setOnClickListener(v -> onNextButtonClicked());
        // Whether the address is free is asked as soon as the user leaves its field.
        emailView.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                checkEmail();
            }
        });
        View agreementLink = view.findViewById(R.id.reg_agreement_link);
        if (agreementLink != null) {
            // Only layouts with the link view get the handler. It opens the URL from
            // getAgreementUrl in whatever app handles ACTION_VIEW.
            agreementLink.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getAgreementUrl()))));
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // The dialog is dropped along with the view so it does not outlive the screen it covers.
        dismissProgressDialog();
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // The form as it stands is kept, not only what was last sent.
        fillAccountData();
        outState.putSerializable(STATE_ACCOUNT_DATA, accountData);
        outState.putIntArray(STATE_COUNTS, new int[]{localErrorsCount, serverErrorsCount, nextButtonClicksCount});
        // Array order is fixed and read back by index in onCreate. Adding a flag means extending
        // both places the same way.
        outState.putBooleanArray(STATE_FLAGS, new boolean[]{nameErrors, secondNameErrors, suggestedEmailClicked, mIsEmailExist});
        outState.putString(STATE_SUGGESTION, clickedSuggestion);
    }

    public AccountData getAccountData() {
        return accountData;
    }

    /**
     * The form as typed goes into the account data.
     */
    protected void fillAccountData() {
        if (emailView != null) {
            // Leading and trailing spaces are dropped, so " ivan " is sent as "ivan".
            String login = emailView.getText().toString().trim();
            // Whether the address is taken was answered for the address then in the form only.
            if (!login.equals(accountData.getLogin())) {
                // For example, if "ivan" was reported taken and the user now types "ivan2", the
                // flag is cleared here and the old answer no longer blocks "next".
                mIsEmailExist = false;
            }
            accountData.setLogin(login);
            // The domain is stored with "@" in front. For example, a getDomain of "example.org" is
            // stored as "@example.org".
            accountData.setRegistrationDomain("@" + getDomain());
        }
        if (firstNameView != null) {
            accountData.setUserName(firstNameView.getText().toString().trim());
        }
        if (lastNameView != null) {
            accountData.setSurName(lastNameView.getText().toString().trim());
        }
    }

    public void onNextButtonClicked() {
        // Every press is counted, valid or not.
        nextButtonClicksCount++;
        // The previous list is cleared before the checks, so only this attempt's errors are shown.
        hideErrorViews();
        fillAccountData();
        if (isAccountDataValid()) {
            hideErrorContainer();
            // The error container is hidden only on the valid path. On the invalid path showErrors
            // makes it visible again.
            processNextButtonClicked();
        } else {
            showErrors();
        }
    }

    /**
     * Each failed check is counted and listed ({@link #processError}).
     */
    protected boolean isAccountDataValid() {
        // No check returns early, so every failed check is listed and counted together. Empty
        // first and last names, for example, add two errors and raise localErrorsCount by 2.
        boolean valid = true;
        // A name is required only when its field is in the layout.
        if (firstNameView != null && TextUtils.isEmpty(accountData.getUserName())) {
            nameErrors = true;
            processError(ErrorValue.FIRST_NAME_EMPTY);
            valid = false;
        }
        if (lastNameView != null && TextUtils.isEmpty(accountData.getSurName())) {
            secondNameErrors = true;
            processError(ErrorValue.LAST_NAME_EMPTY);
            valid = false;
        }
        // An invalid address is reported only as invalid. The taken-address error is checked only
        // for a well-formed address.
        if (!Authenticator.isValidEmail(accountData.getEmail())) {
            processError(ErrorValue.EMAIL_INVALID);
            valid = false;
        } else if (mIsEmailExist) {
            processError(ErrorValue.EMAIL_EXISTS);
            valid = false;
        }
        if (!isUserAgreementCheckBoxChecked()) {
            processError(ErrorValue.AGREEMENT_NOT_ACCEPTED);
            valid = false;
        }
        return valid;
    }

    protected boolean isUserAgreementCheckBoxChecked() {
        // Without a checkbox in the layout, the agreement counts as accepted.
        return agreementView == null || agreementView.isChecked();
    }

    protected void processError(ErrorValue value) {
        localErrorsCount++;
        addError(getString(value.getMessageRes()));
    }

    protected String getAgreementUrl() {
        return getString(R.string.user_agreement_link);
    }

    protected CheckEmailCmd<CheckEmailCmd.Params> getCheckEmailCmd() {
        return new CheckEmailCmd<>(getContext(), new CheckEmailCmd.Params(getContext(), accountData, null));
    }

    protected GetAltEmailByNameCmd<GetAltEmailByNameCmd.Params> getGetAltEmailByNameCmd() {
        return new GetAltEmailByNameCmd<>(getContext(), new GetAltEmailByNameCmd.Params(accountData, null, new AccountInfo(accountData.getEmail())));
    }

    /**
     * Asks the service whether the typed address is free; a taken one is listed as an error and
     * the service's free addresses for the names are offered instead.
     */
    protected void checkEmail() {
        fillAccountData();
        // A malformed address is not sent to the service. The error for it appears only on "next".
        if (!Authenticator.isValidEmail(accountData.getEmail())) {
            return;
        }
        // The login asked about is remembered so an answer that arrives after the user changed the
        // field can be told apart.
        final String checkedLogin = accountData.getLogin();
        final CheckEmailCmd<CheckEmailCmd.Params> cmd = getCheckEmailCmd();
        cmd.execute(Locator.locate(requireContext().getApplicationContext(), RequestArbiter.class))
                .observe(Schedulers.mainThread(), new CompleteObserver<CommandStatus<?>>() {
                    @Override
                    public void onComplete() {
                        CommandStatus<?> status = cmd.getResult();
                        // A late answer is dropped when the fragment is detached, the request
                        // failed, or the login in the form is no longer the one checked. A failure
                        // leaves mIsEmailExist unchanged.
                        if (!isAdded() || !(status instanceof CommandStatus.OK)
                                || !TextUtils.equals(checkedLogin, accountData.getLogin())) {
                            return;
                        }
                        // A "free" answer clears the flag set by an earlier "taken" answer for the
                        // same login.
                        mIsEmailExist = ((CheckEmailCmd.Result) status.getData()).isExists();
                        if (mIsEmailExist) {
                            // Only the taken-address error is shown here, replacing any errors
                            // listed by an earlier "next". The counter rises as it does for a
                            // failed check.
                            hideErrorViews();
                            processError(ErrorValue.EMAIL_EXISTS);
                            showErrors();
                            requestEmailSuggestions();
                        }
                    }
                });
    }

    private void requestEmailSuggestions() {
        final GetAltEmailByNameCmd<GetAltEmailByNameCmd.Params> cmd = getGetAltEmailByNameCmd();
        cmd.execute(Locator.locate(requireContext().getApplicationContext(), RequestArbiter.class))
                .observe(Schedulers.mainThread(), new CompleteObserver<CommandStatus<?>>() {
                    @Override
                    @SuppressWarnings("unchecked")
                    public void onComplete() {
                        CommandStatus<?> status = cmd.getResult();
                        // Suggestions arriving after the fragment is detached, or from a failed
                        // request, are ignored.
                        if (isAdded() && status instanceof CommandStatus.OK) {
                            setEmailSuggestions((List<String>) status.getData());
                        }
                    }
                });
    }

    /**
     * A tapped suggestion becomes the address of the form.
     */
    protected void setEmailSuggestions(List<String> suggestions) {
        if (suggestionsView == null) {
            return;
        }
        // Items from an earlier request are removed first, so repeated checks do not pile up
        // suggestions.
        suggestionsView.removeAllViews();
        for (final String suggestion : suggestions) {
            TextView item = new TextView(requireContext());
            item.setText(suggestion);
            item.setOnClickListener(v -> {
                suggestedEmailClicked = true;
                clickedSuggestion = suggestion;
                // Set before setText, because a taken state must not carry over to the suggestion.
                // Otherwise the next "next" would block it until the check runs again.
                mIsEmailExist = false;
                emailView.setText(suggestion);
                suggestionsView.setVisibility(View.GONE);
                hideErrorViews();
                hideErrorContainer();
            });
            suggestionsView.addView(item);
        }
        // An empty answer hides the list instead of showing an empty box.
        suggestionsView.setVisibility(suggestions.isEmpty() ? View.GONE : View.VISIBLE);
    }

    protected void addError(String error) {
        errors.addError(error);
    }

    /**
     * The listed errors are shown under the form.
     */
    protected void showErrors() {
        // The views are rebuilt from errors each time, so the list shows exactly the current
        // messages in the order added.
        errorList.removeAllViews();
        for (String error : errors.getMessages()) {
            TextView item = new TextView(requireContext());
            item.setText(error);
            errorList.addView(item);
        }
        errorContainer.setVisibility(View.VISIBLE);
    }

    /**
     * The errors of the service, as it words them.
     */
    protected void showResErrors(List<String> serverErrors) {
        // Server errors replace any local ones. They are not added to localErrorsCount, and
        // subclasses count them with incServerErrorsCount.
        hideErrorViews();
        for (String error : serverErrors) {
            addError(error);
        }
        showErrors();
    }

    protected void hideErrorViews() {
        // The messages are cleared even when there is no view yet, so a later showErrors does not
        // bring back old entries.
        errors.clear();
        if (errorList != null) {
            errorList.removeAllViews();
        }
    }

    protected void hideErrorContainer() {
        if (errorContainer != null) {
            errorContainer.setVisibility(View.GONE);
        }
    }

    /**
     * What the confirmation screen of the registration gets: the account data of the form.
     */
    protected void putExtrasInConfirmationIntent(Intent intent) {
        // The whole AccountData goes under "account_data", and the full address under the account
        // manager's account-name key.
        intent.putExtra("account_data", accountData);
        intent.putExtra(AccountManager.KEY_ACCOUNT_NAME, accountData.getEmail());
    }

    /**
     * Opens the confirmation of the new mailbox; its result comes back as
     * {@link RequestCode#REQUEST_CONFIRM}.
     */
    protected void startConfirmation(Class<? extends Activity> confirmationActivity) {
        Intent intent = new Intent(requireActivity(), confirmationActivity);
        putExtrasInConfirmationIntent(intent);
        // The result arrives in onActivityResult under REQUEST_CONFIRM's id, for the subclass to
        // handle.
        startActivityForResult(intent, RequestCode.REQUEST_CONFIRM.id());
    }

    protected void startProgress() {
        // An open dialog is closed first, so only one dialog is tracked and none is left behind by
        // a second call.
        dismissProgressDialog();
        progressDialog = ProgressDialog.show(requireContext(), "", getString(R.string.reg_dialog_text));
    }

    protected void stopProgress() {
        dismissProgressDialog();
    }

    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Not called by this class. A subclass calls it when the service refuses the form, so the
     * analytics can tell server refusals from local ones.
     */
    protected void incServerErrorsCount() {
        serverErrorsCount++;
    }

    protected int getLocalErrorsCount() {
        return localErrorsCount;
    }

    protected int getServerErrorsCount() {
        return serverErrorsCount;
    }

    protected int getNextButtonClicksCount() {
        return nextButtonClicksCount;
    }

    protected boolean hasNameErrors() {
        return nameErrors;
    }

    protected boolean hasSecondNameErrors() {
        return secondNameErrors;
    }

    protected boolean isSuggestedEmailClicked() {
        return suggestedEmailClicked;
    }

    /**
     * The mailbox is registered with the suggestion the user tapped.
     */
    protected boolean isSuggestedEmailUsed() {
        // The comparison ignores case, and without a tapped suggestion the answer is false.
        // Tapping "Ivan.Petrov" and registering "ivan.petrov" counts as used. Editing it to
        // "ivan.petrov2" does not.
        return clickedSuggestion != null && clickedSuggestion.equalsIgnoreCase(accountData.getLogin());
    }

    /**
     * The error messages of the form, in the order found.
     */
    public static class Errors {

        /**
         * Kept in the order added. getMessages returns this same list, so changes made through it
         * change the errors.
         */
        private final List<String> messages = new ArrayList<>();

        public void addError(String message) {
            messages.add(message);
        }

        public List<String> getMessages() {
            return messages;
        }

        public boolean isEmpty() {
            return messages.isEmpty();
        }

        public void clear() {
            messages.clear();
        }
    }
}
