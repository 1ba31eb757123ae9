/*
 * Runs a two-stage phone login: the user enters a phone number and asks for an SMS code or a call,
 * then types the code, which is sent automatically once it reaches the expected length. Each
 * request goes through startAuthenticateWithBundle with the SMS type and the phone under
 * sms_phone. Replies come back through onMessageHandle, where a visitor routes code responses to
 * handleSmsCodeResponse and errors to handleError. The response sets the shared code length, wait
 * and normalized phone, which drive the code-entry layout and the countdown counter. This state is
 * saved with the instance and restored so a recreated view returns to code entry.
 */
package ru.pelraro.ui.auth;

import android.accounts.Account;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.my.mail.R;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.auth.AuthUtil;
import ru.pelraro.auth.Authenticator;
import ru.pelraro.auth.BaseMessageVisitor;
import ru.pelraro.auth.LoginScreenFragment;
import ru.pelraro.auth.Message;
import ru.pelraro.logic.navigation.restoreauth.PhoneAuthParams;
import ru.pelraro.logic.navigation.restoreauth.SessionRestoreHelper;
import ru.pelraro.registration.ui.PhoneTextLengthChanged;
import ru.pelraro.registration.validator.PhoneNumberValidator;
import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.ui.fragments.view.CounterTextView;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.Log;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.ContextResourceProvider;
import ru.pelraro.utils.NetworkUtils;
import ru.pelraro.utils.PhoneUtils;
import ru.pelraro.widget.PhoneEditor;

@LogConfig(logLevel = Level.D, logTag = "SmsLoginFragment")
public class SmsLoginFragment extends MailLoginScreenFragment {

    private static final Log LOG = Log.getLog(SmsLoginFragment.class);
    private View requestCallView;
    private View requestCodeView;
    private View supportView;
    private PhoneEditor phoneEditor;
    /**
     * Set when a full-length code has been sent automatically; any other text change clears it, so
     * the same full code is not sent twice in a row.
     */
    private boolean codeSubmitted;
    /**
     * Zero until a code response arrives; while zero, the automatic send never fires.
     */
    private int smsCodeLength;
    /**
     * Passed to the counter as the wait before the call option appears.
     */
    private int smsCodeWait;
    private View codeRequestLayout;
    private View passwordLayout;
    private CounterTextView counterView;
    /**
     * Marks the pending request as a call, so the next code response shows the call timeout
     * instead of the code entry.
     */
    private boolean callRequested;
    private PhoneEnable phoneEnable;
    /**
     * True while a view is being created from saved state, so the stored phone does not trigger a
     * new code request.
     */
    private boolean viewRecreated;
    /**
     * The normalized phone from the server's code response. The code is submitted with this phone,
     * not the editor text.
     */
    private String phoneNumber;

    private class PhoneEnable implements PhoneTextLengthChanged {
        /**
         * Holds the latest validity reported by the phone editor, which gates the request-code
         * button.
         */
        private boolean validPhone;

        @Override
        public void onPhoneValidationChanged(boolean validPhone) {
            this.validPhone = validPhone;
            updateRequestCodeEnabled();
        }
    }

    private void setupPasswordField(View rootView) {
        super.setPasswordView((EditText) rootView.findViewById(R.id.password));
        getPasswordView().addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                String code = s.toString();
                // Example with smsCodeLength 6: typing the sixth character sends once, deleting
                // one character resets the flag, and retyping the sixth sends again. A seventh
                // character only resets.
                if (smsCodeLength != 0 && code.length() == smsCodeLength &&
                        !codeSubmitted) {
                    // send request only when length of code is right
                    codeSubmitted = true;
                    requestLogin();
                } else {
                    // otherwise reset the submitted state
                    codeSubmitted = false;
                }
            }
        });
    }

    private void setupPhoneField(View rootView) {
        phoneEditor = (PhoneEditor) rootView.findViewById(R.id.phone);
        Drawable icon = getContext().getDrawable(R.drawable.ic_login_phone);
        phoneEditor.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        // The listener is kept in phoneEnable because updateRequestCodeEnabled reads its validity
        // later.
        phoneEditor.setPhoneValidationListener(phoneEnable = new PhoneEnable());
    }

    private class SupportClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(getString(R.string.support_url)));
            startActivity(browserIntent);
        }

    }

    private class RequestCallClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            validateAndRequestCall();
        }

    }

    /**
     * After a call is requested, the call button is hidden and a 60-unit countdown runs. When it
     * ends, the support link replaces the counter.
     */
    private void showRequestCallTimeout() {
        requestCallView.setVisibility(View.GONE);
        counterView.setVisibility(View.VISIBLE);
        counterView.setCounterText(getString(R.string.request_call_timeout));
        counterView.startCounter(60);
        counterView.setCompleteListener(new CounterTextView.CounterCompleteListener() {

            @Override
            public void onComplete() {
                counterView.setVisibility(View.GONE);
                supportView.setVisibility(View.VISIBLE);
            }
        });
    }

    private void updateRequestCodeEnabled() {
        requestCodeView.setEnabled(phoneEnable.validPhone);
    }

    /**
     * Swaps the phone layout for the code layout and starts the countdown with smsCodeWait. When
     * it ends, the call button is offered. The phone editor is disabled so the number cannot
     * change while a code is pending.
     */
    private void showSmsCodeEntry() {
        getPasswordView().requestFocus();
        counterView.setVisibility(View.VISIBLE);
        counterView.setCounterText(getString(R.string.sms_code_timeout));
        counterView.startCounter(smsCodeWait);
        counterView.setCompleteListener(new CounterTextView.CounterCompleteListener() {

            @Override
            public void onComplete() {
                requestCallView.setVisibility(View.VISIBLE);
                counterView.setVisibility(View.GONE);
            }
        });
        passwordLayout.setVisibility(View.VISIBLE);
        codeRequestLayout.setVisibility(View.GONE);
        phoneEditor.setEnabled(false);
    }

    private class RequestCodeClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            validateAndRequestSms();
        }

    }

    private String getEnteredCode() {
        // Example: "  AB12 " becomes "ab12", so both the length check and the sent code use the
        // trimmed, lower-cased form.
        return ("" + getPasswordView().getText()).toLowerCase().trim();
    }

    private void requestCall() {
        LOG.d("requestCall()");
        getErrorView().hideError();
        Bundle options = new Bundle();
        options.putString("sms_phone", getPhone());
        options.putBoolean("request_call", true);
        // Set before sending so the response that follows is routed to the call timeout.
        callRequested = true;
        startAuthenticateWithBundle(null, null, Authenticator.Type.SMS, options);
    }

    private void validateAndRequestCall() {
        PhoneNumberValidator phoneValidator = new PhoneNumberValidator(ContextResourceProvider.from(getActivity()));
        UserDataValidator.Result result = phoneValidator.getValidationResult(getPhone());
        if (result.isError()) {
            phoneEditor.requestFocus();
            // On a bad phone, the cursor goes to the end of the editor text and the validator's
            // message is shown as a field error; no request is sent.
            phoneEditor.setSelection(("" + phoneEditor.getText()).length());
            showFieldError(result.getErrorMessage(ContextResourceProvider.from(getActivity())));
        } else {
            requestCall();
        }
    }

    private void validateAndRequestSms() {
        PhoneNumberValidator phoneValidator = new PhoneNumberValidator(ContextResourceProvider.from(getActivity()));
        UserDataValidator.Result result = phoneValidator.getValidationResult(getPhone());
        if (result.isError()) {
            phoneEditor.requestFocus();
            phoneEditor.setSelection(("" + phoneEditor.getText()).length());
            showFieldError(result.getErrorMessage(ContextResourceProvider.from(getActivity())));
        } else {
            sendSmsRequest();
        }
    }

    private void requestLogin() {
        LOG.d("requestLoginClick()");
        // Without a network, the error is shown and nothing is sent; the entered code stays in the
        // field.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            showError(getString(R.string.sms_auth_error_no_network), true);
            return;
        }
        // A code of the wrong length is cleared, which through the text watcher also resets
        // codeSubmitted, and the invalid-code error is shown.
        if (smsCodeLength >= 0 && getEnteredCode().length() != smsCodeLength) {
            getPasswordView().setText("");
            getPasswordView().requestFocus();
            showError(getString(R.string.invalid_code), true);
        } else {
            sendLoginRequest();
        }
    }


    private void fillPhoneFromAccount() {
        // Reads the stored phone of the extra-login account; if one is found it fills the field
        // and, unless the view is being recreated, requests an SMS at once, without user action.
        if (!TextUtils.isEmpty(getExtraLogin())) {
            // The stored phone is read from the account manager's user data for the extra-login
            // account and normalized before it is shown.
            String number = PhoneUtils.normalizePhone(Authenticator.getAccountManager(getActivity())
                    .getUserData(new Account(getExtraLogin(), "com.my.mail"), "phone_number"));
            LOG.d("Try to use phone from account manager: " + number);
            if (!TextUtils.isEmpty(number)) {
                phoneEditor.setText(number);
                if (!viewRecreated) {
                    sendSmsRequest();
                }
            }
        }
    }

    /**
     * Runs after fillPhoneFromAccount, so a phone passed in the intent extra replaces the account
     * phone in the field. An SMS request made for the account phone is not withdrawn.
     */
    private void fillPhoneFromIntent() {
        Activity activity = getActivity();
        if (activity != null) {
            String phoneFromIntent = activity.getIntent().getStringExtra("REGISTER_NEW_MYCOM_ACCOUNT");
            if (!TextUtils.isEmpty(phoneFromIntent)) {
                phoneEditor.setText(phoneFromIntent);
            }
        }
    }

    private void restoreSmsState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // State is restored only if code entry was showing. The saved wait is assigned before
            // showSmsCodeEntry starts the counter, so the counter uses the saved value.
            if (savedInstanceState.getBoolean("code_input", false)) {
                smsCodeLength = savedInstanceState.getInt("sms_code_length", 0);
                smsCodeWait = savedInstanceState.getInt("sms_code_wait", 0);
                phoneNumber = savedInstanceState.getString("sms_code_phone");
                showSmsCodeEntry();
            }
        }
    }

    /**
     * Sends the trimmed code as the password with a null account name, tagging the request with
     * the server-normalized phone.
     */
    private void sendLoginRequest() {
        LOG.d("sendLoginRequest()");
        Bundle options = new Bundle();
        options.putString("sms_phone", phoneNumber);
        startAuthenticateWithBundle(null, getEnteredCode(), Authenticator.Type.SMS, options);
        MailAppDependencies.analytics(getContext()).loginMyComAction("SubmitCode");
    }

    /**
     * A request with no password asks the server for a code for the phone currently typed in the
     * editor.
     */
    private void sendSmsRequest() {
        LOG.d("sendSmsRequest()");
        getErrorView().hideError();
        Bundle options = new Bundle();
        options.putString("sms_phone", getPhone());
        startAuthenticateWithBundle(null, null, Authenticator.Type.SMS, options);
        MailAppDependencies.analytics(getContext()).loginMyComAction("RequestCode");
    }

    private void setupButtons(View v) {
        v.findViewById(R.id.request_call_button).setOnClickListener(new RequestCallClickListener());
        v.findViewById(R.id.support_button).setOnClickListener(new SupportClickListener());
        // The request-code button is optional in the layout, while the call and support buttons
        // must be present.
        requestCodeView = v.findViewById(R.id.request_code);
        if (requestCodeView != null) {
            requestCodeView.setOnClickListener(new RequestCodeClickListener());
        }
    }

    @Override
    public void onAuthSucceeded(Bundle authResult) {
        super.onAuthSucceeded(authResult);
        MailAppDependencies.analytics(getContext()).loginMyComAction("Register");
    }

    @Override
    public void showAuthFailedMessage() {
        showFieldError(getString(R.string.sms_auth_invalid_code));
        // Clearing the field also clears codeSubmitted through the text watcher, so a retyped code
        // of full length is sent again.
        getPasswordView().setText("");
        MailAppDependencies.analytics(getContext()).loginMyComErrorInvalidCode();
    }

    @Override
    protected void requestInitialFocus() {
        showKeyboard(phoneEditor);
    }

    @Override
    protected void restoreSession(@NotNull Context context) {
        boolean isAuthIn = AuthUtil.hasAccounts(context);
        // Saves the raw editor text together with whether any account already exists on the
        // device.
        PhoneAuthParams restoreData = new PhoneAuthParams(phoneEditor.getText().toString(), isAuthIn);
        SessionRestoreHelper sessionRestoreHelper = new SessionRestoreHelper(context);
        sessionRestoreHelper.save(restoreData);
    }

    @Override
    protected void fillViewsFromExtras() {
        LOG.d("Fill view from extra login: " + getExtraLogin());
        fillPhoneFromAccount();
        fillPhoneFromIntent();
    }

    @Override
    protected String getDomain() {
        return "my.com";
    }

    public String getPhone() {
        return phoneEditor.getPhone();
    }

    public void handleError(Bundle options) {
        int errorCode = options.getInt("errorCode");
        int errorMessage = options.getInt("errorMessage");
        // Error code 28 is handled like a code response first, reading length, wait and phone from
        // the same bundle. Any other code dismisses progress and puts the cursor at the end of the
        // phone field. The error message is shown in both cases.
        if (errorCode == 28) {
            handleSmsCodeResponse(options);
        } else {
            dismissProgress();
            phoneEditor.requestFocus();
            phoneEditor.setSelection(("" + phoneEditor.getText()).length());
        }
        showError(getString(errorMessage), true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView;

        rootView = inflater.inflate(R.layout.sms_authorization, container, false);
        setupPasswordField(rootView);
        setupPhoneField(rootView);
        setLoginButton(findLoginButton(rootView));
        codeRequestLayout = rootView.findViewById(R.id.request_code_layout);
        passwordLayout = rootView.findViewById(R.id.password_layout);
        requestCallView = rootView.findViewById(R.id.request_call);
        supportView = rootView.findViewById(R.id.support);
        counterView = (CounterTextView) rootView.findViewById(R.id.info_counter_label);
        setupButtons(rootView);
        if (getMailServiceResources().showLogo()) {
            LoginScreenFragment.setLogo(rootView, getMailServiceResources().getLogoResourceId());
        }
        // Must be set before fillViewsFromExtras, so a view rebuilt from saved state fills the
        // stored phone without sending a new SMS request.
        viewRecreated = savedInstanceState != null;
        fillViewsFromExtras();
        // Runs after filling from extras, so saved code-entry state takes over the layout last.
        restoreSmsState(savedInstanceState);
        MailAppDependencies.analytics(getContext()).loginMyComView();
        return rootView;
    }

    @Override
    protected String getLoginTitle() {
        return "LoginMycom";
    }

    @Override
    public void onMessageHandle(Message message) {
        super.onMessageHandle(message);
        // The base class handles the message first; this visitor then reacts only to auth errors
        // and code responses.
        message.accept(new UIAhthVisitor());
    }

    private class UIAhthVisitor extends BaseMessageVisitor {

        @Override
        public void onAuthError(Message message) {
            handleError(message.getData());
        }

        @Override
        public void onSmsCodeResponse(Message message) {
            handleSmsCodeResponse(message.getData());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Code entry counts as active when the password layout is visible, which is the condition
        // restoreSmsState checks.
        outState.putBoolean("code_input", passwordLayout.getVisibility() == View.VISIBLE);
        outState.putInt("sms_code_length", smsCodeLength);
        outState.putInt("sms_code_wait", smsCodeWait);
        outState.putString("sms_code_phone", phoneNumber);
    }

    public void handleSmsCodeResponse(Bundle options) {
        dismissProgress();
        // Missing keys read as 0 or null; a zero length turns off the automatic send.
        smsCodeLength = options.getInt("sms_code_size");
        smsCodeWait = options.getInt("sms_code_wait");
        phoneNumber = options.getString("normalized_phone");
        if (callRequested) {
            // Cleared after one response, so later responses show the code entry again.
            callRequested = false;
            showRequestCallTimeout();
        } else {
            showSmsCodeEntry();
        }
    }

}
