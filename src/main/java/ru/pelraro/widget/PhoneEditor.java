package ru.pelraro.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import ru.pelraro.registration.ui.PhoneTextLengthChanged;
import ru.pelraro.registration.validator.PhoneNumberValidator;
import ru.pelraro.utils.ContextResourceProvider;
import ru.pelraro.utils.PhoneUtils;

/**
 * The phone number field of the sign-in by phone: tells its listener whether the number typed is a
 * valid phone, and gives the number without its spaces and brackets. The static helpers mask the
 * digits of a number for showing it.
 */
public class PhoneEditor extends AppCompatEditText {

    /**
     * The form of a number, shown masked where an account has no phone yet.
     */
    private static final String DEFAULT_PHONE = "+7 (900) 000-00-00";

    private final PhoneNumberValidator validator;
    @Nullable
    private PhoneTextLengthChanged validationListener;
    private boolean phoneValid;

    public PhoneEditor(Context context) {
        this(context, null);
    }

    public PhoneEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
        validator = new PhoneNumberValidator(ContextResourceProvider.from(context));
        setInputType(InputType.TYPE_CLASS_PHONE);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Validity is judged on the text after the change.
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validity is judged once the change is complete, in afterTextChanged.
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateValidity();
            }
        });
    }

    /**
     * The listener is told the current validity at once, then on every change of it.
     */
    public void setPhoneValidationListener(@Nullable PhoneTextLengthChanged listener) {
        validationListener = listener;
        phoneValid = isValid();
        if (listener != null) {
            listener.onPhoneValidationChanged(phoneValid);
        }
    }

    /**
     * The number without spaces, brackets and dashes.
     */
    public String getPhone() {
        String phone = PhoneUtils.normalizePhone(getText() == null ? "" : getText().toString());
        return phone == null ? "" : phone;
    }

    public static String getDefaultPhone() {
        return DEFAULT_PHONE;
    }

    /**
     * The phone with its last {@code count} digits replaced by the mask character; spaces and
     * brackets stay.
     */
    public static String mask(String phone, int count, char maskChar) {
        if (TextUtils.isEmpty(phone)) {
            return phone;
        }
        StringBuilder masked = new StringBuilder(phone);
        int left = count;
        for (int i = masked.length() - 1; i >= 0 && left > 0; i--) {
            if (Character.isDigit(masked.charAt(i))) {
                masked.setCharAt(i, maskChar);
                left--;
            }
        }
        return masked.toString();
    }

    /**
     * The phone with every digit from the {@code offset}-th one on replaced by the mask character.
     */
    public static String maskPhone(String phone, int offset, char maskChar) {
        if (TextUtils.isEmpty(phone)) {
            return phone;
        }
        StringBuilder masked = new StringBuilder(phone);
        int digit = 0;
        for (int i = 0; i < masked.length(); i++) {
            if (Character.isDigit(masked.charAt(i))) {
                if (digit >= offset) {
                    masked.setCharAt(i, maskChar);
                }
                digit++;
            }
        }
        return masked.toString();
    }

    private boolean isValid() {
        return !validator.getValidationResult(getText() == null ? "" : getText().toString()).isError();
    }

    private void updateValidity() {
        // The validator is set after the super constructor, which may already set text.
        if (validator == null) {
            return;
        }
        boolean valid = isValid();
        if (valid != phoneValid) {
            phoneValid = valid;
            if (validationListener != null) {
                validationListener.onPhoneValidationChanged(valid);
            }
        }
    }
}
