package ru.pelraro.registration.validator;

import android.text.TextUtils;

import com.my.mail.R;

import ru.pelraro.utils.ContextResourceProvider;

/**
 * Accepts a phone number of 10 to 15 digits; spaces, brackets, dashes and a leading plus are
 * allowed around them.
 */
public class PhoneNumberValidator extends UserDataValidator<String> {

    private static final int MIN_DIGITS = 10;
    private static final int MAX_DIGITS = 15;

    /**
     * The message of a result is read through the provider given to {@link Result#getErrorMessage}.
     */
    public PhoneNumberValidator(ContextResourceProvider resourceProvider) {
    }

    @Override
    public Result getValidationResult(String phone) {
        if (TextUtils.isEmpty(phone) || !phone.trim().matches("\\+?[0-9 ()\\-]+")) {
            return new ResStrResult(R.string.phone_number_invalid);
        }
        int digits = phone.replaceAll("[^0-9]", "").length();
        if (digits < MIN_DIGITS || digits > MAX_DIGITS) {
            return new ResStrResult(R.string.phone_number_invalid);
        }
        return new OkResult();
    }
}
