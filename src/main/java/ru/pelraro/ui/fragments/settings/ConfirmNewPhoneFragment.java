/*
 * Runs the confirmation screen for a new phone number, reusing the parent's layout, timers and
 * code entry while replacing its two server requests. Entering the full code sends
 * changePhoneNumber; on success the returned phone is normalized and stored through the phone
 * settings host. Requesting a call sends addAccountWithCredentials with the stored phone, and the
 * new token, code length and wait time restart the waiting-for-call stage. Analytics actions use
 * ConfirmNew labels in place of the parent's ConfirmOld ones.
 */
package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.RequestError;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.utils.PhoneUtils;
import ru.pelraro.widget.PhoneEditor;
import ru.pelraro.widget.RegView;

@LogConfig(logLevel = Level.D, logTag = "ConfirmNewPhoneFragment")
public class ConfirmNewPhoneFragment extends ConfirmPhoneFragment {

    @Override
    protected void requestCheckPhoneConfirm(final String code, final String login,
                                            final String regToken) {
        // The event reads the login, token and typed code from the fragment itself when the access
        // processor runs it.
        getAccessProcessor().process(new RequestCheckPhoneConfirmEvent(this));
    }

    @Override
    protected void requestPhoneCall(final String email, final String regToken) {
        getAccessProcessor().process(new RequestPhoneCallEvent(this));
        MailAppDependencies.analytics(getContext()).phoneNumberAction("ConfirmNew_RequestCall");
    }

    @Override
    protected void openContactSupport() {
        // The parent starts the feedback screen and records its own ConfirmOld action, so this
        // path records that action and then the ConfirmNew one.
        super.openContactSupport();

        MailAppDependencies.analytics(getContext()).phoneNumberAction("ConfirmNew_ContactSupport");
    }

    protected void saveNewPhone(String newPhone) {
        // The phone returned by the server goes through the same PhoneUtils normalization used for
        // entered numbers before it reaches the settings host.
        newPhone = PhoneUtils.normalizePhone(newPhone);
        getPhoneSettings().setPhone(newPhone);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = super.onCreateView(inflater, container, savedInstanceState);
        // The parent layout is already inflated and bound at this point. This code swaps in the
        // new-phone caption and redraws the phone view, masked with '*' characters, from the
        // number getPhone returns.
        RegView regView = (RegView) root.findViewById(R.id.phone_layout);
        regView.setErrorText(getString(R.string.account_settings_new_phone));
        TextView phone = (TextView) root.findViewById(R.id.phone);
        phone.setText(PhoneEditor.maskPhone(getPhone(), 0, '*'));
        return root;

    }

    /**
     * Mirrors the parent's call request but also sends the phone number, through
     * addAccountWithCredentials.
     */
    private static class RequestPhoneCallEvent extends FragmentAccessEvent<ConfirmNewPhoneFragment,
            DataManager.AccountActionListener> {

        private static final long serialVersionUID = 7265124342663981031L;

        protected RequestPhoneCallEvent(ConfirmNewPhoneFragment fragment) {
            super(fragment);
        }

        @Override
        public void access(AccessCallBackHolder callbackHolder) throws AccessibilityException {
            ConfirmNewPhoneFragment fragment = getOwnerOrThrow();
            DataManager dataManager = getDataManagerOrThrow();
            dataManager.addAccountWithCredentials(callbackHolder,
                    fragment.getLogin(),
                    fragment.getRegToken(),
                    fragment.getPhone(),
                    this);
            fragment.showProgress();
        }

        @NonNull
        @Override
        protected DataManager.AccountActionListener getCallHandler(@NonNull final ConfirmNewPhoneFragment fragment) {
            return new DataManager.AccountActionListener() {
                @Override
                public void onAccountActionError(RequestError error) {
                    fragment.hideProgress();
                    if (fragment.isAdded()) {
                        fragment.showRequestError(error);
                    }
                }

                @Override
                public void onAccountActionSuccess(String regToken, int codeLength, int waitSeconds) {
                    fragment.hideProgress();
                    if (fragment.isAdded()) {
                        fragment.hideProgress();
                        // Makes the same three updates as the parent's onRegTokenReceived:
                        // setCodeLength also clears the code box and resets its length limit, and
                        // showWaitingCall then starts the call-wait countdown.
                        fragment.setRegToken(regToken);
                        fragment.setCodeLength(codeLength);
                        fragment.setWaitSeconds(waitSeconds);

                        fragment.showWaitingCall();
                    }
                }
            };
        }
    }

    private static class RequestCheckPhoneConfirmEvent extends FragmentAccessEvent<ConfirmNewPhoneFragment,
            DataManager.ConfirmNewPhoneListener> {

        private static final long serialVersionUID = 7265214342663981031L;

        protected RequestCheckPhoneConfirmEvent(ConfirmNewPhoneFragment fragment) {
            super(fragment);
        }

        @Override
        public void access(AccessCallBackHolder callbackHolder) throws AccessibilityException {
            ConfirmNewPhoneFragment fragment = getOwnerOrThrow();
            DataManager dataManager = getDataManagerOrThrow();
            // Sends the typed code with the current token to confirm the change; the result
            // arrives on a ConfirmNewPhoneListener rather than the parent's listener type.
            dataManager.changePhoneNumber(callbackHolder,
                    fragment.getLogin(),
                    fragment.getRegToken(),
                    fragment.getCode(),
                    this);
            fragment.showProgress();
        }

        @NonNull
        @Override
        protected DataManager.ConfirmNewPhoneListener getCallHandler(@NonNull final ConfirmNewPhoneFragment fragment) {
            return new DataManager.ConfirmNewPhoneListener() {
                @Override
                public void onConfirmPhoneError(RequestError error) {
                    fragment.hideProgress();
                    if (fragment.isAdded()) {
                        // Clearing the box lets the user retype. With a positive code length, the
                        // watcher sees length zero and sends nothing.
                        fragment.getCodeEditText().setText(null);
                        fragment.showRequestError(error);

                        // Only ATTEMPTS_EXCEEDED hands off to the host's onPhoneSettingsDone;
                        // other errors leave the screen open for another try.
                        if (error.getType() == RequestError.Type.ATTEMPTS_EXCEEDED) {
                            fragment.getPhoneSettings().onPhoneSettingsDone();
                        }
                    }
                }

                @Override
                public void onSuccess(String phone) {
                    fragment.hideProgress();
                    if (fragment.isAdded()) {
                        fragment.saveNewPhone(phone);
                    }
                }
            };
        }
    }
}
