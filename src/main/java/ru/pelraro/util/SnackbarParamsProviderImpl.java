package ru.pelraro.util;

import android.content.Context;

import com.my.mail.R;

import ru.pelraro.snackbar.SnackbarParams;
import ru.pelraro.snackbar.SnackbarParamsProvider;

/**
 * The snackbars of the mail screens, with their texts from the resources.
 */
public class SnackbarParamsProviderImpl implements SnackbarParamsProvider {

    private final Context context;

    public SnackbarParamsProviderImpl(Context context) {
        this.context = context;
    }

    @Override
    public SnackbarParams createSuccessParams() {
        return new SnackbarParams().setMessage(context.getString(R.string.childbox_password_set));
    }
}
