package ru.pelraro.auth;

import android.view.View;
import android.widget.TextView;

/**
 * Shows the error in a text view of the form, which is gone while there is no error.
 */
public class DefaultErrorDelegate implements ErrorDelegate {

    private final TextView errorView;

    public DefaultErrorDelegate(TextView errorView) {
        this.errorView = errorView;
    }

    @Override
    public void showError(String error) {
        errorView.setText(error);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideError() {
        errorView.setText(null);
        errorView.setVisibility(View.GONE);
    }
}
