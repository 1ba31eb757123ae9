package ru.pelraro.logic.markdown.parser;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.logic.markdown.variable.StringVariable;
import ru.pelraro.logic.markdown.variable.Variable;

/**
 * Resolves "/device/operator_code" to the SIM operator's code (MCC and MNC), or the string "undefined"
 * when there is no SIM.
 */
public class OperatorCodeParser extends RegexParserWithContext {

    public OperatorCodeParser(Context context) {
        super("/device/operator_code", context);
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        TelephonyManager telephonyManager = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager != null ? telephonyManager.getSimOperator() : null;
        return new StringVariable(TextUtils.isEmpty(operator) ? "undefined" : operator);
    }
}
