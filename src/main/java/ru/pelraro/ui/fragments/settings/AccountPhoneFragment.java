/*
 * Shows the account's masked phone number with avatar and account info, and lets the user request
 * a code to change the number. A click checks the network, disables the button and passes a
 * RequestPhoneCodeEvent to the access processor. The event calls the data manager and shows
 * progress. Its call handler hides progress and re-enables the button on either outcome.
 */
package ru.pelraro.ui.fragments.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import ru.pelraro.ui.BackgroundFromNetworkSetter;
import ru.pelraro.ui.settings.AccountPhoneSettingsActivity;
import ru.pelraro.util.log.Level;
import ru.pelraro.util.log.LogConfig;

/**
 * Account Phone Settings Fragment
 *
 */
@LogConfig(logLevel = Level.D, logTag = "AccountPhoneFragment")
public class AccountPhoneFragment extends BasePhoneFragment {

    /**
     * Set in onCreateView and read by the event's callbacks, which touch it only while the
     * fragment is added.
     */
    private View changePhoneButton;

    private View.OnClickListener changePhoneClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            requestPhoneCode();
        }
    };

    /**
     * Does nothing when offline. Otherwise the button is disabled until the request completes, so the code
     * cannot be requested twice.
     */
    private void requestPhoneCode() {
        if (!checkNetwork(R.string.no_internet_request_code)) {
            return;
        }
        changePhoneButton.setEnabled(false);
        getAccessProcessor().process(new RequestPhoneCodeEvent(this));
        // The analytics event is sent once the request has been handed off, not when it succeeds.
        MailAppDependencies.analytics(getContext()).phoneNumberAction("ConfirmOld_RequestCode");
    }

    /**
     * Called from onResume, so the number is read again each time the fragment returns to the
     * foreground.
     */
    protected void updatePhoneText(View view) {
        ((TextView) view.findViewById(R.id.phone)).setText(getMaskedPhone());
    }

    @Override
    protected String getPhone() {
        return AccountPhoneSettingsActivity.getAccountPhoneNumber(getActivity(), getLogin());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root's layout parameters are not resolved against
        // the container.
        View root = inflater.inflate(R.layout.account_phone_settings, null);
        loadAvatar(root);
        bindAccountInfo(root);
        changePhoneButton = root.findViewById(R.id.change_phone_button);
        changePhoneButton.setOnClickListener(changePhoneClickListener);
        BackgroundFromNetworkSetter.create(getActivity(), (ImageView) root.findViewById(R.id.picture_background), R.color.bg_placeholder).apply();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getView() is non-null here because onCreateView always returns a view.
        updatePhoneText(getView());
    }

    /**
     * Static, so it carries no hidden reference to the fragment; it reaches the fragment only
     * through the owner that FragmentAccessEvent holds.
     */
    private static class RequestPhoneCodeEvent extends FragmentAccessEvent<AccountPhoneFragment, DataManager.AccountActionListener> {

        private static final long serialVersionUID = 7265814342663981031L;

        protected RequestPhoneCodeEvent(AccountPhoneFragment fragment) {
            super(fragment);
        }

        @Override
        public void access(AccessCallBackHolder holder) throws AccessibilityException {
            // If this call or the data manager lookup throws AccessibilityException, the later
            // steps do not run and no progress is shown.
            AccountPhoneFragment fragment = getOwnerOrThrow();
            getDataManagerOrThrow().deleteAccountData(holder, fragment.getLogin(), this);
            fragment.showProgress();
        }

        @NonNull
        @Override
        protected DataManager.AccountActionListener getCallHandler(@NonNull final AccountPhoneFragment fragment) {
            return new DataManager.AccountActionListener() {

                @Override
                public void onAccountActionError(RequestError error) {
                    // Progress is hidden before the isAdded check, so it is dismissed even after
                    // the fragment has been detached.
                    fragment.hideProgress();
                    if (fragment.isAdded()) {
                        // On error the button is enabled again so the code can be requested anew.
                        fragment.changePhoneButton.setEnabled(true);
                        fragment.showRequestError(error);
                    }
                }

                @Override
                public void onAccountActionSuccess(String registrationToken, int codeLength, int nextRequestTimeSec) {
                    fragment.hideProgress();
                    if (fragment.isAdded()) {
                        fragment.changePhoneButton.setEnabled(true);
                        // On success, the token, the code length and the delay in seconds before
                        // the next request go to the phone settings' showPhoneError.
                        fragment.getPhoneSettings().showPhoneError(registrationToken, codeLength, nextRequestTimeSec);
                    }
                }
            };
        }
    }
}
