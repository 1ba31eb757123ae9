/*
 * Gives Java callers a static accessor that forwards the context to
 * AuthenticatorEntryPoint.Companion.getAnalytics.
 */
package ru.pelraro.auth;

import android.content.Context;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

public final class AnalyticsKt {

    @NotNull
    @JvmStatic
    public static Analytics getAnalytics(@NotNull Context context) {
        return AuthenticatorEntryPoint.Companion.getAnalytics(context);
    }
}
