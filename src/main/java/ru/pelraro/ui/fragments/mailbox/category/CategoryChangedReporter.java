/*
 * Sends one analytics event, EVENT, whenever a mail's category changes, with a single parameter
 * holding either the transaction category's enum name or NO_CATEGORY. Both public methods funnel
 * into report, which looks up MailAnalytics through the Locator on every call.
 */
package ru.pelraro.ui.fragments.mailbox.category;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import ru.pelraro.analytics.MailAnalytics;
import ru.pelraro.logic.content.MailItemTransactionCategory;
import ru.pelraro.utils.Locator;

/**
 * Reports to the app's analytics the category the user gave a mail: a transaction category, or
 * none.
 */
public class CategoryChangedReporter {

    static final String EVENT = "Mail_Category_Changed";
    static final String PARAM_CATEGORY = "category";
    static final String NO_CATEGORY = "none";

    private final Context context;

    public CategoryChangedReporter(Context context) {
        this.context = context;
    }

    public void reportTransactionCategory(MailItemTransactionCategory category) {
        // The enum constant's name is sent as it is, so renaming a constant changes the reported
        // value; a null category throws here.
        report(category.name());
    }

    public void reportNoCategory() {
        report(NO_CATEGORY);
    }

    private void report(String category) {
        Map<String, String> params = new HashMap<>();
        params.put(PARAM_CATEGORY, category);
        Locator.locate(context, MailAnalytics.class).logEvent(EVENT, params);
    }
}
