/*
 * Gives a boolean Variable for the current device; it never gives "undefined".
 */
package ru.pelraro.logic.markdown.parser;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.Nullable;

import java.util.regex.Matcher;

import ru.pelraro.logic.markdown.variable.BooleanVariable;
import ru.pelraro.logic.markdown.variable.Variable;

/**
 * Resolves "/device/pin_app_widget_supported" to whether the launcher lets the app pin a widget
 * (Android 8 and later).
 */
public class PinAppWidgetSupportedParser extends RegexParserWithContext {

    public PinAppWidgetSupportedParser(Context context) {
        super("/device/pin_app_widget_supported", context);
    }

    @Nullable
    @Override
    protected Variable createVariable(Matcher matcher) {
        // The version check comes first because isRequestPinAppWidgetSupported exists only from
        // API 26 (O); the && short-circuits, so older devices get false without the call.
        boolean supported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                && AppWidgetManager.getInstance(getContext()).isRequestPinAppWidgetSupported();
        return new BooleanVariable(supported);
    }
}
