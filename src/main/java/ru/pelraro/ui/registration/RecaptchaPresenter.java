/*
 * Contract for starting reCAPTCHA validation with an activity, site key and analytics, and
 * reporting the outcome to an attached View, which can show an error or hide progress.
 */
package ru.pelraro.ui.registration;

import android.app.Activity;

import ru.pelraro.logic.content.Detachable;
import ru.pelraro.registration.RegFlowAnalytics;

public interface RecaptchaPresenter extends Detachable<RecaptchaPresenter.View> {

    void onStartRecaptchaValidation(Activity activity, String recaptchaSitekey, RegFlowAnalytics regFlowAnalytics);

    @Override
    boolean isEmpty();

    @Override
    void onAttach(View view);

    @Override
    void onDetach();

    interface View {

        void showRecaptchaError();

        void hideRecaptchaProgress();
    }
}
