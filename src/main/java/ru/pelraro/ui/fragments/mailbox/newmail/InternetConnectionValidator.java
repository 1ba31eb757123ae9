/*
 * Validator with no input: it passes when a network is available and otherwise fails with the
 * restore-connection message.
 */
package ru.pelraro.ui.fragments.mailbox.newmail;

import android.content.Context;

import com.my.mail.R;

import ru.pelraro.registration.validator.UserDataValidator;
import ru.pelraro.utils.NetworkUtils;

public class InternetConnectionValidator extends UserDataValidator<Void> {

    /**
     * Context is not serializable, so the field is transient and comes back null after
     * deserialization.
     */
    private transient final Context context;
    private static final long serialVersionUID = 4412187425005945218L;

    public InternetConnectionValidator(Context context) {
        this.context = context;
    }

    @Override
    public Result getValidationResult(Void object) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            return new OkResult();
        } else {
            return new ResStrResult(R.string.mapp_restore_inet);
        }
    }

}
