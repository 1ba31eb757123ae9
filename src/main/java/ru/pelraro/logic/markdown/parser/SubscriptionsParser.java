/*
 * Asks the SubscriptionManager from the Locator at each parse and wraps its answer in a boolean
 * Variable.
 */
package ru.pelraro.logic.markdown.parser;

import android.content.Context;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;
import ru.pelraro.logic.subscription.SubscriptionManager;
import ru.pelraro.utils.Locator;

/**
 * Resolves "/profile/has_subscription" to whether the user has a paid subscription.
 */
public class SubscriptionsParser extends RegexParserWithContext {

    public SubscriptionsParser(Context context) {
        super("/profile/has_subscription", context);
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        // There is no "undefined" case; whatever hasSubscription returns at this moment is the
        // value.
        return new BooleanVariable(Locator.locate(getContext(), SubscriptionManager.class).hasSubscription());
    }
}
