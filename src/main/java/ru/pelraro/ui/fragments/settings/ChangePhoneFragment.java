/*
 * Collects a new phone number for the account and asks the server to send it a confirmation code.
 * The editor's validation callback turns the request button on or off and attaches or removes the
 * keyboard action listener. Both the button and the keyboard action lead to requestCode. That
 * method rejects a number equal to the account's current one, then disables the button and hands a
 * RequestChangePhoneEvent to the access processor. The event's callback re-enables the button and,
 * on success, passes both the token from the "reg_token_check" argument and the newly issued token
 * to the phone settings host.
 */
package ru.pelraro.ui.fragments.settings;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.my.mail.R;

import ru.pelraro.analytics.MailAppDependencies;
import ru.pelraro.logic.content.AccessCallBackHolder;
import ru.pelraro.logic.content.AccessibilityException;
import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.FragmentAccessEvent;
import ru.pelraro.logic.content.RequestError;
import ru.pelraro.registration.ui.PhoneTextLengthChanged;
import ru.pelraro.ui.BackgroundFromNetworkSetter;
import ru.pelraro.ui.fragments.view.RegPhoneEditor;
import ru.pelraro.ui.settings.AccountPhoneSettingsActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;
import ru.pelraro.util.reporter.AppReporter;
import ru.pelraro.utils.PhoneUtils;

@LogConfig(logLevel = Level.D, logTag = "ChangePhoneFragment")
public class ChangePhoneFragment extends BasePhoneFragment {

    /**
     * Starts disabled when the view is created and stays so until the editor reports a valid
     * number. It is disabled again while a request is in flight, so repeated taps do not send
     * duplicate requests.
     */
    private View changePhoneButton;
    private RegPhoneEditor phoneEditor;

    /**
     * Read from the "reg_token_check" argument in onCreate, sent with the change request, and
     * passed on beside the new token after success.
     */
    private String regToken;

    private View.OnClickListener requestCodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            requestCode();
        }
    };

    /**
     * The keyboard action listener is attached only while the number is valid and set to null
     * otherwise.
     */
    private PhoneTextLengthChanged phoneLengthListener = new PhoneTextLengthChanged() {
        @Override
        public void onPhoneValidationChanged(boolean isPhoneValid) {
            changePhoneButton.setEnabled(isPhoneValid);
            phoneEditor.setOnEditorActionListener(isPhoneValid ? editorActionListener : null);
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // IME_NULL covers an Enter key press, while DONE and NEXT come from the soft keyboard.
            // Returning true consumes these actions even when the button is disabled and no
            // request is sent.
            if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                if (changePhoneButton.isEnabled()) {
                    requestCode();
                }
                return true;
            }
            return false;
        }
    };

    /**
     * The duplicate check and the request both use this normalized value.
     */
    private String getEnteredPhone() {
        return PhoneUtils.normalizePhone(phoneEditor.getPhoneNumber());
    }

    private void requestCode() {
        // Entering the account's current number only shows a notice and sends nothing. The
        // analytics action below is recorded on every call, whichever branch runs.
        if (getEnteredPhone().equals(AccountPhoneSettingsActivity.getAccountPhoneNumber(getActivity(), getLogin()))) {
            AppReporter.from(getContext())
                    .createBuilder()
                    .setTextResource(R.string.change_phone_phone_same)
                    .show();
        } else if (checkNetwork(R.string.no_internet_request_code)) {
            // Disabled before processing; the event's callbacks re-enable it once the server
            // answers, but only if the fragment is still added.
            changePhoneButton.setEnabled(false);
            getAccessProcessor().process(new RequestChangePhoneEvent(this));
        }
        MailAppDependencies.analytics(getContext()).phoneNumberAction("ConfirmNew_RequestCode");
    }

    public String getRegToken() {
        return regToken;
    }

    /**
     * Being static, it holds no implicit reference to a fragment instance. The fragment is passed
     * to the FragmentAccessEvent constructor and fetched back with getOwnerOrThrow.
     */
    private static class RequestChangePhoneEvent extends FragmentAccessEvent<ChangePhoneFragment, DataManager.AccountActionListener> {

        private static final long serialVersionUID = 7265114342663981031L;

        protected RequestChangePhoneEvent(ChangePhoneFragment fragment) {
            super(fragment);
        }

        @Override
        public void access(AccessCallBackHolder callbackHolder) throws AccessibilityException {
            DataManager dataManager = getDataManagerOrThrow();
            ChangePhoneFragment fragment = getOwnerOrThrow();
            dataManager.registerNewAccount(callbackHolder,
                    fragment.getLogin(),
                    fragment.getRegToken(), PhoneUtils.formatForRequest(fragment.getEnteredPhone()), this);
            // Progress appears only after registerNewAccount returns, so a throw from either
            // getter or from the request leaves no spinner showing.
            fragment.showProgress();
        }

        @NonNull
        @Override
        protected DataManager.AccountActionListener getCallHandler(@NonNull final ChangePhoneFragment fragment) {
            return new DataManager.AccountActionListener() {
                @Override
                public void onAccountActionError(RequestError error) {
                    // Progress is hidden even when the fragment is detached; view work happens
                    // only while it is added.
                    fragment.hideProgress();
                    if (fragment.isAdded()) {
                        fragment.changePhoneButton.setEnabled(true);
                        fragment.showRequestError(error);
                    }
                }

                @Override
                public void onAccountActionSuccess(String regToken, int codeLength, int waitSeconds) {
                    fragment.hideProgress();
                    if (fragment.isAdded()) {
                        fragment.changePhoneButton.setEnabled(true);
                        // fragment.regToken is the token from the arguments, while regToken is the
                        // new one from the response. Both go to the host together with the code
                        // length, the wait time and the entered phone.
                        fragment.getPhoneSettings().setPhoneSettings(fragment.regToken, regToken, codeLength,
                                waitSeconds, fragment.getEnteredPhone());
                    }
                }
            };
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, with the token stored under "reg_token_check".
        regToken = getArguments().getString("reg_token_check");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.change_phone_settings, null);
        loadAvatar(root);
        bindAccountInfo(root);

        changePhoneButton = root.findViewById(R.id.change_phone_button);
        changePhoneButton.setEnabled(false);
        changePhoneButton.setOnClickListener(requestCodeClickListener);

        phoneEditor = (RegPhoneEditor) root.findViewById(R.id.phone);
        Drawable leftDrawable = getContext().getDrawable(R.drawable.ic_login_phone);
        phoneEditor.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, null, null);
        phoneEditor.setPhoneLengthListener(phoneLengthListener);
        // Taking focus here pairs with onResume, which asks the input method to show the keyboard
        // for this editor.
        phoneEditor.requestFocus();

        BackgroundFromNetworkSetter
                .create(getActivity(), (ImageView) root.findViewById(R.id.picture_background),
                        R.color.bg_placeholder).apply();

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(phoneEditor, InputMethodManager.SHOW_IMPLICIT);
    }


}
