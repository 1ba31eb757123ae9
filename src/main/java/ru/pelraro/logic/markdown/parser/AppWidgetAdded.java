/*
 * Goes through every widget provider installed on the device, keeps those from this app's own
 * package, and answers true at the first one that has at least one placed widget id.
 */
package ru.pelraro.logic.markdown.parser;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.Context;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;

/**
 * Resolves "/device/app_widget_added" to whether any of the app's widgets is on the home screen.
 */
public class AppWidgetAdded extends RegexParserWithContext {

    public AppWidgetAdded(Context context) {
        super("/device/app_widget_added", context);
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        AppWidgetManager manager = AppWidgetManager.getInstance(getContext());
        for (AppWidgetProviderInfo provider : manager.getInstalledProviders()) {
            // The package check skips other apps' providers. A provider with no placed ids does
            // not count.
            if (getContext().getPackageName().equals(provider.provider.getPackageName())
                    && manager.getAppWidgetIds(provider.provider).length > 0) {
                return new BooleanVariable(true);
            }
        }
        // Also the answer when the app declares no widget providers.
        return new BooleanVariable(false);
    }
}
