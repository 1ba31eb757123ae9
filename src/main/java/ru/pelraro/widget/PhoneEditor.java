package ru.pelraro.widget;

import android.content.Context;
import android.util.AttributeSet;

import ru.pelraro.registration.ui.PhoneTextLengthChanged;
import ru.pelraro.ui.fragments.view.RegPhoneEditor;
import ru.pelraro.utils.PhoneUtils;

/**
 * The phone field of the sign-in by code: a {@link RegPhoneEditor} that hands out the number in
 * its normalized form, with the masking of numbers shown back to the user.
 */
public class PhoneEditor extends RegPhoneEditor {

    /**
     * The sample number shown, fully masked, when the account has no phone yet.
     */
    private static final String DEFAULT_PHONE = "+7 (900) 000-00-00";

    public PhoneEditor(Context context) {
        super(context);
    }

    public PhoneEditor(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPhoneValidationListener(PhoneTextLengthChanged listener) {
        setPhoneLengthListener(listener);
    }

    /**
     * The entered number without spaces, brackets and dashes.
     */
    public String getPhone() {
        return PhoneUtils.normalizePhone(getPhoneNumber());
    }

    public static String getDefaultPhone() {
        return DEFAULT_PHONE;
    }

    /**
     * The last {@code count} digits of the number are replaced by {@code maskChar}; the other
     * characters stay as they are.
     */
    public static String mask(String phone, int count, char maskChar) {
        if (phone == null) {
            return null;
        }
        char[] chars = phone.toCharArray();
        int masked = 0;
        for (int i = chars.length - 1; i >= 0 && masked < count; i--) {
            if (Character.isDigit(chars[i])) {
                chars[i] = maskChar;
                masked++;
            }
        }
        return new String(chars);
    }

    /**
     * Every digit after the first {@code offset} digits is replaced by {@code maskChar}.
     */
    public static String maskPhone(String phone, int offset, char maskChar) {
        if (phone == null) {
            return null;
        }
        char[] chars = phone.toCharArray();
        int digits = 0;
        for (int i = 0; i < chars.length; i++) {
            if (Character.isDigit(chars[i]) && digits++ >= offset) {
                chars[i] = maskChar;
            }
        }
        return new String(chars);
    }
}
