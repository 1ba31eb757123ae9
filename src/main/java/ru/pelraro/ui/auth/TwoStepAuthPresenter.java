/*
 * Sets the contract between the two-step sign-in screen and its presenter. attachView gives the
 * presenter a View, and the presenter then takes user actions and lifecycle events and answers by
 * driving that View through steps, errors, progress and navigation. The presenter also saves and
 * restores its state in bundles. LoginFlowInitiator is the callback for starting an OAuth flow or
 * a login flow for a given Authenticator.Type. The nested View interface holds the Step enum,
 * which names the form being shown, and the Theme enum, which picks the layout.
 */
package ru.pelraro.ui.auth;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.auth.Authenticator;

public interface TwoStepAuthPresenter extends AnalyticsDelegate {

    void onSaveState(@NonNull Bundle bundle);

    View.Theme getTheme();

    void restoreFromArguments(@Nullable String loginOrDomain, Bundle data);

    void restoreState(@Nullable Bundle savedInstanceState);

    void restoreSession(String loginOrDomain);

    void onDetach();

    void attachView(View view);

    void onToolbarBack();

    void onSystemBack();

    void signIn(String loginOrDomain);

    void onRestorePasswordClick(@Nullable String lastFailedLogin);

    void requestFocus();

    void logSignInAction();

    void onMisclick();

    void onCreateAccountClick();

    void onOneTimeCodeClick();

    void bindSocialAccount(String type);

    enum FocusedField {
        LOGIN,
        PASSWORD
    }

    interface LoginFlowInitiator {

        void startOAuthFlow();

        void startLoginFlowForType(Authenticator.Type type);
    }

    interface View {

        void showStepWithLogin(String login, Step step);

        void showInvalidCredentials(Step currentStep);

        void showCodeAuthScreen(String login);

        void focusField(FocusedField field);

        void hideProgress();

        void showProgress();

        void showLoginWithDomain(String lastStep);

        void showBindForbidden(Step currentStep);

        void openRestorePage(String loginWithDomain);

        void showStepLoginError(Step currentStep);

        void showAccountNotSupported();

        void showCreateAccountScreen();

        void navigateAfterSocialRegistration(Bundle data);

        void showStepRetry(Step password);

        void dismiss();

        enum Step {
            LOGIN,
            PASSWORD,
            PASSWORD_WITHOUT_RESTORE,
            PASSWORD_WITH_SMS,
            /**
             * This constant reports the PASSWORD_WITH_SMS label from toString, while name() still
             * tells the two constants apart.
             */
            PASSWORD_WITH_SMS_REVERSED("PASSWORD_WITH_SMS");

            private final String mCustomName;

            /**
             * Constants without a custom name pass null, so toString falls back to name().
             */
            Step() {
                this(null);
            }

            Step(String customName) {
                mCustomName = customName;
            }

            @Override
            public String toString() {
                return TextUtils.isEmpty(mCustomName) ? name() : mCustomName;
            }
        }

        /**
         * Each theme carries the layout resource id that getLayoutId returns.
         */
        enum Theme {
            DEFAULT(R.layout.two_step),
            UNIVERSAL_WINDOW(R.layout.leeloo_universal_two_step_window);

            private final int mLayoutId;

            Theme(int layoutId) {
                mLayoutId = layoutId;
            }

            public int getLayoutId() {
                return mLayoutId;
            }
        }
    }
}
