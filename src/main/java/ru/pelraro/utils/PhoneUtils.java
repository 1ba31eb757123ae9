package ru.pelraro.utils;

import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import java.util.Locale;

public class PhoneUtils {

    private PhoneUtils() {
    }

    /**
     * The number without spaces, brackets and dashes: "+7 (912) 345-67-89" gives "+79123456789".
     * Null stays null.
     */
    public static String normalizePhone(String phone) {
        if (phone == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(phone.length());
        String trimmed = phone.trim();
        for (int i = 0; i < trimmed.length(); i++) {
            char c = trimmed.charAt(i);
            if (Character.isDigit(c) || (c == '+' && builder.length() == 0)) {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * The form the server takes: digits only, without the leading plus.
     */
    public static String formatForRequest(String phone) {
        String normalized = normalizePhone(phone);
        return normalized != null && normalized.startsWith("+") ? normalized.substring(1) : normalized;
    }

    /**
     * The number grouped for reading in the conventions of the device's country.
     */
    public static String formatPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return phone;
        }
        String formatted = PhoneNumberUtils.formatNumber(phone, Locale.getDefault().getCountry());
        return formatted != null ? formatted : phone;
    }
}
