/*
 * Confirms the account's phone with a typed code, behind a countdown that escalates to a phone
 * call and then to contacting support. A serializable ScreenState decides which views show and
 * which countdown runs: waiting for a code, then offering a call when that timer ends, then
 * waiting for the call once a call request succeeds, then contact support when the second timer
 * ends. Typing exactly codeLength characters submits the code, and success hands the returned
 * phone to the host's sendPhoneCode. The stage, token, code length and wait time survive
 * recreation through the instance bundle, and subclasses can replace both requests.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.my.mail.R;

import java.io.Serializable;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.RequestError;
import ru.pelraro.ui.BackgroundFromNetworkSetter;
import ru.pelraro.ui.fragments.view.CounterTextView;
import ru.pelraro.ui.writemail.FeedbackActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

@LogConfig(logLevel = Level.D, logTag = "ConfirmPhoneFragment")
public class ConfirmPhoneFragment extends BasePhoneFragment {

    private CounterTextView infoCounterLabel;
    private EditText codeEditText;

    private View requestCallView;
    private View contactSupportView;
    private View requestCallButton;
    private View contactSupportButton;

    /**
     * Holds the current stage. It is set in onCreate from the arguments or the saved bundle,
     * replaced by the timer listeners and showWaitingCall, and saved in onSaveInstanceState.
     */
    private ScreenState screenState;

    private String regToken;
    /**
     * Caps the code box through a LengthFilter and is also the exact length that triggers
     * auto-submit.
     */
    private int codeLength;
    /**
     * Length of each countdown in seconds; the same value drives both the code wait and the call
     * wait.
     */
    private int waitSeconds;

    protected String getCode() {
        return codeEditText.getText().toString();
    }

    /**
     * Public so the subclass's static event handlers can clear the box, since the field itself is
     * private.
     */
    public EditText getCodeEditText() {
        return codeEditText;
    }

    public String getRegToken() {
        return regToken;
    }

    /**
     * Subclasses override this hook. This version sends checkPhoneConfirm through
     * RequestCheckPhoneConfirmEvent, which reads the login, token and code from the fragment when
     * it runs.
     */
    protected void requestCheckPhoneConfirm(final String code, final String login,
                                            final String regToken) {
        getAccessProcessor().process(new RequestCheckPhoneConfirmEvent(this));
    }

    protected void requestPhoneCall(final String email, final String regToken) {
        getAccessProcessor().process(new RequestPhoneCallEvent(this));
        MailAppDependencies.analytics(getContext()).phoneNumberAction("ConfirmOld_RequestCall");
    }

    /**
     * Fires when the code countdown ends and moves to the stage that offers a phone call.
     */
    private CounterTextView.CounterCompleteListener requestCallTimerListener = new CounterTextView.CounterCompleteListener() {
        @Override
        public void onComplete() {
            screenState = new RequestCallState();
            screenState.showStage(ConfirmPhoneFragment.this);
        }
    };

    /**
     * Fires when the call-wait countdown ends and leads to the contact-support stage; only
     * WaitingCallState installs it.
     */
    private CounterTextView.CounterCompleteListener contactSupportTimerListener = new CounterTextView.CounterCompleteListener() {
        @Override
        public void onComplete() {
            screenState = new ContactSupportState();
            screenState.showStage(ConfirmPhoneFragment.this);
        }
    };

    private TextWatcher codeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // With codeLength 6, the sixth typed digit sends the check at once, and the length
            // filter blocks a seventh. Clearing the box reports length zero, which sends nothing
            // while codeLength is positive.
            if (s.length() == codeLength) {
                if (checkNetwork(R.string.no_internet_phone_confirm)) {
                    requestCheckPhoneConfirm(getCode(), getLogin(), regToken);
                }
            }
        }
    };

    private View.OnClickListener requestCallClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (checkNetwork(R.string.no_internet_request_call)) {
                requestPhoneCall(getLogin(), regToken);
            }
        }
    };

    private View.OnClickListener contactSupportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            openContactSupport();
        }
    };

    /**
     * Called after a successful call request. The new token and limits replace the old ones before
     * the waiting-for-call stage and its countdown start.
     */
    protected void onRegTokenReceived(String regToken, int codeLength, int waitSeconds) {
        setRegToken(regToken);
        setCodeLength(codeLength);
        setWaitSeconds(waitSeconds);
        showWaitingCall();
    }

    protected void setCodeLength(int codeLength) {
        this.codeLength = codeLength;
        // Cleared before the new filter goes on, so no partial code from the previous attempt
        // carries over.
        codeEditText.setText(null);
        codeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(this.codeLength)});
    }

    protected void setRegToken(String regToken) {
        this.regToken = regToken;
    }

    protected void setWaitSeconds(int waitSeconds) {
        this.waitSeconds = waitSeconds;
    }

    /**
     * Opens the feedback screen. The subclass calls this through super and then adds its own
     * analytics action.
     */
    protected void openContactSupport() {
        Intent intent = new Intent(getActivity(), FeedbackActivity.class);
        startActivity(intent);
        MailAppDependencies.analytics(getContext()).phoneNumberAction("ConfirmOld_ContactSupport");
    }

    protected void showWaitingCall() {
        // Shows the call-wait countdown; contactSupportTimerListener takes over when it ends.
        screenState = new WaitingCallState();
        screenState.showStage(ConfirmPhoneFragment.this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means first creation, so values come from the arguments and the stage
        // starts at waiting for a code. Otherwise the bundle written in onSaveInstanceState
        // restores them, including the exact stage.
        if (savedInstanceState == null) {
            screenState = new WaitingPhoneCodeState();
            regToken = getArguments().getString("reg_token");
            codeLength = getArguments().getInt("code_length");
            waitSeconds = getArguments().getInt("wait_seconds");
        } else {
            screenState = (ScreenState)savedInstanceState.getSerializable("state_screen_state");
            regToken = savedInstanceState.getString("reg_token");
            codeLength = savedInstanceState.getInt("code_length");
            waitSeconds = savedInstanceState.getInt("wait_seconds");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.confirm_phone_fragment, null);
        loadAvatar(root);
        bindAccountInfo(root);

        TextView phone = (TextView) root.findViewById(R.id.phone);
        phone.setText(getMaskedPhone());

        infoCounterLabel = (CounterTextView) root.findViewById(R.id.info_counter_label);

        codeEditText = (EditText) root.findViewById(R.id.code_text);
        codeEditText.requestFocus();

        requestCallView = root.findViewById(R.id.request_call_view);
        contactSupportView = root.findViewById(R.id.contact_support_view);

        // Uses the codeLength loaded in onCreate; setCodeLength replaces the filter when a new
        // length arrives.
        codeEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(codeLength)});
        codeEditText.addTextChangedListener(codeTextWatcher);

        requestCallButton = root.findViewById(R.id.request_call_btn);
        contactSupportButton = root.findViewById(R.id.contact_support_btn);
        requestCallButton.setOnClickListener(requestCallClickListener);
        contactSupportButton.setOnClickListener(contactSupportClickListener);

        // Must run after every view field above is assigned, since each stage writes to those
        // views directly.
        screenState.showStage(this);

        BackgroundFromNetworkSetter
                .create(getActivity(), (ImageView) root.findViewById(R.id.picture_background),
                        R.color.bg_placeholder).apply();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(codeEditText, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // No ScreenState subclass has fields, so only the stage type is saved. These keys match
        // the ones read in onCreate.
        outState.putSerializable("state_screen_state", screenState);
        outState.putString("reg_token", regToken);
        outState.putInt("code_length", codeLength);
        outState.putInt("wait_seconds", waitSeconds);
    }

    /**
     * Sent by the request-call button, it calls verifyAccountCredentials with the login and token.
     * On success the fragment adopts the new token, code length and wait time through
     * onRegTokenReceived.
     */
    private static class RequestPhoneCallEvent
            extends FragmentAccessEvent<ConfirmPhoneFragment, DataManager.AccountActionListener> {

        private static final long serialVersionUID = 7265124342663981031L;

        protected RequestPhoneCallEvent(ConfirmPhoneFragment fragment) {
            super(fragment);
        }

        @Override
        public void access(AccessCallBackHolder callbackHolder) throws AccessibilityException {
            ConfirmPhoneFragment fragment = getOwnerOrThrow();
            DataManager dataManager = getDataManagerOrThrow();
            dataManager.verifyAccountCredentials(callbackHolder,
                    fragment.getLogin(),
                    fragment.getRegToken(),
                    this);
            // Progress is shown only after the request returns, so a throw from either getter or
            // from the request shows none.
            fragment.showProgress();
        }

        @NonNull
        @Override
        protected DataManager.AccountActionListener getCallHandler(@NonNull final ConfirmPhoneFragment fragment) {
            return new DataManager.AccountActionListener() {
                @Override
                public void onAccountActionError(RequestError error) {
                    // Progress is hidden whether or not the fragment is still added; views are
                    // touched only while it is.
                    fragment.hideProgress();
                    if (fragment.isAdded()) {
                        fragment.showRequestError(error);
                    }
                }

                @Override
                public void onAccountActionSuccess(String regToken, int codeLength, int waitSeconds) {
                    fragment.hideProgress();
                    if (fragment.isAdded()) {
                        fragment.onRegTokenReceived(regToken, codeLength, waitSeconds);
                    }
                }
            };
        }
    }

    /**
     * Sent automatically once the typed code reaches codeLength, to check that code against the
     * current token.
     */
    private static class RequestCheckPhoneConfirmEvent
            extends FragmentAccessEvent<ConfirmPhoneFragment, DataManager.CheckPhoneConfirmListener> {

        private static final long serialVersionUID = 7225124342663981031L;

        protected RequestCheckPhoneConfirmEvent(ConfirmPhoneFragment fragment) {
            super(fragment);
        }

        @Override
        public void access(AccessCallBackHolder callbackHolder) throws AccessibilityException {
            ConfirmPhoneFragment fragment = getOwnerOrThrow();
            DataManager dataManager = getDataManagerOrThrow();
            dataManager.checkPhoneConfirm(callbackHolder,
                    fragment.getLogin(),
                    fragment.getRegToken(),
                    fragment.getCode(),
                    this);
            fragment.showProgress();
        }

        @NonNull
        @Override
        protected DataManager.CheckPhoneConfirmListener getCallHandler(@NonNull final ConfirmPhoneFragment fragment) {
            return new DataManager.CheckPhoneConfirmListener() {
                @Override
                public void onCheckPhoneError(RequestError error) {
                    fragment.hideProgress();
                    if (fragment.isAdded()) {
                        // The wrong code is cleared for retyping, and only ATTEMPTS_EXCEEDED goes
                        // on to the host's onPhoneSettingsDone.
                        fragment.codeEditText.setText(null);
                        fragment.showRequestError(error);

                        if (error.getType() == RequestError.Type.ATTEMPTS_EXCEEDED) {
                            fragment.getPhoneSettings().onPhoneSettingsDone();
                        }
                    }
                }

                @Override
                public void onSuccess(String phone) {
                    fragment.hideProgress();
                    if (fragment.isAdded()) {
                        // A correct code hands the phone from the response to the host's
                        // sendPhoneCode; this fragment changes no stage itself.
                        fragment.getPhoneSettings().sendPhoneCode(phone);
                    }
                }
            };
        }
    }

    /**
     * Stages are Serializable so the current one can go into the instance bundle. Each showStage
     * assumes the fragment's views are already bound.
     */
    private abstract static class ScreenState implements Serializable {
        abstract void showStage(ConfirmPhoneFragment fragment);
    }

    /**
     * Reached when the code countdown ends. Plain text replaces the counter, and the request-call
     * view appears.
     */
    private static class RequestCallState extends ScreenState {
        @Override
        public void showStage(ConfirmPhoneFragment fragment) {
            fragment.infoCounterLabel.setVisibility(View.VISIBLE);
            fragment.contactSupportView.setVisibility(View.GONE);
            fragment.requestCallView.setVisibility(View.VISIBLE);
            fragment.infoCounterLabel.setText(R.string.request_call_info);
        }
    }

    /**
     * Extends the code-wait stage only to reuse handleCount, with different text and a listener
     * that leads to contact support.
     */
    private static class WaitingCallState extends WaitingPhoneCodeState {
        @Override
        public void showStage(ConfirmPhoneFragment fragment) {
            fragment.infoCounterLabel.setVisibility(View.VISIBLE);
            fragment.contactSupportView.setVisibility(View.GONE);
            fragment.requestCallView.setVisibility(View.GONE);
            handleCount(fragment, R.string.request_call_wait, fragment.contactSupportTimerListener);
        }
    }

    private static class WaitingPhoneCodeState extends ScreenState {
        protected void handleCount(ConfirmPhoneFragment fragment, int stringResId, CounterTextView.CounterCompleteListener listener) {
            fragment.infoCounterLabel.setCounterText(fragment.getString(stringResId));
            fragment.infoCounterLabel.setCompleteListener(listener);
            // A counter whose status is RUNNING keeps its remaining time instead of restarting
            // when a stage is shown again; otherwise the counter starts from waitSeconds.
            if (fragment.infoCounterLabel.getStatus() != CounterTextView.Status.RUNNING) {
                fragment.infoCounterLabel.startCounter(fragment.waitSeconds);
            }
        }

        @Override
        public void showStage(ConfirmPhoneFragment fragment) {
            fragment.infoCounterLabel.setVisibility(View.VISIBLE);
            fragment.requestCallView.setVisibility(View.GONE);
            fragment.contactSupportView.setVisibility(View.GONE);
            handleCount(fragment, R.string.code_wait, fragment.requestCallTimerListener);
        }
    }

    /**
     * The last stage, reached from the call-wait countdown; no timer listener moves it onward.
     */
    private static class ContactSupportState extends ScreenState {
        @Override
        public void showStage(ConfirmPhoneFragment fragment) {
            fragment.requestCallView.setVisibility(View.GONE);
            fragment.contactSupportView.setVisibility(View.VISIBLE);
            fragment.infoCounterLabel.setText(R.string.contact_support_info);
        }
    }
}
