/*
 * Implements TwoStepAuthPresenter.View with every method left empty, so a presenter can call any
 * view method and nothing happens.
 */
package ru.pelraro.ui.auth;

import android.os.Bundle;

/**
 * Holds no state. Any method later added to the interface without a default body must be given an
 * empty one here as well.
 */
public class StubView implements TwoStepAuthPresenter.View {
    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void showStepRetry(TwoStepAuthPresenter.View.Step type) {

    }

    @Override
    public void showStepLoginError(TwoStepAuthPresenter.View.Step type) {

    }

    @Override
    public void showStepWithLogin(String login, TwoStepAuthPresenter.View.Step type) {

    }

    @Override
    public void dismiss() {

    }

    @Override
    public void showBindForbidden(TwoStepAuthPresenter.View.Step type) {

    }

    @Override
    public void showInvalidCredentials(TwoStepAuthPresenter.View.Step type) {

    }

    @Override
    public void showAccountNotSupported() {

    }

    @Override
    public void openRestorePage(String loginForRestore) {

    }

    @Override
    public void navigateAfterSocialRegistration(Bundle options) {

    }

    @Override
    public void showCreateAccountScreen() {

    }

    @Override
    public void showLoginWithDomain(String login) {

    }

    @Override
    public void showCodeAuthScreen(String enteredLogin) {

    }

    @Override
    public void focusField(TwoStepAuthPresenter.FocusedField focusedField) {
    }

}
