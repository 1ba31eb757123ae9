/*
 * Answers "/profile/payment_center_enabled" with a boolean telling whether the payment center
 * feature is enabled, as reported by the shared CommonDataManager. The feature check runs on each
 * matching parse call, so a change in feature state shows up at the next lookup.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.logic.content.DataManager;
import ru.pelraro.logic.content.MailFeature;
import ru.pelraro.logic.content.impl.CommonDataManager;
import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;

public class PaymentCenterEnabledParser extends RegexParserWithContext {

    public PaymentCenterEnabledParser(Context context) {
        super("/profile/payment_center_enabled", context);
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {

        Context context = getContext();
        DataManager dataManager = CommonDataManager.getInstance(context);
        boolean isPaymentCenterEnabled = dataManager.isFeatureEnabled(MailFeature.paymentCenterFeature, context);
        return new BooleanVariable(isPaymentCenterEnabled);
    }
}
