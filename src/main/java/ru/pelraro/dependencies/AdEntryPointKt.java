/*
 * Exposes two static Java entry points that pass a Context to AdEntryPoint's Kotlin companion and
 * return its AdAnalyticSender or MyTargetBannerCache unchanged. A static initializer reads the
 * companion when this class loads.
 */
package ru.pelraro.dependencies;

import android.content.Context;

import kotlin.jvm.JvmStatic;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.ui.fragments.adapter.ad.AdAnalyticSender;
import ru.pelraro.ui.fragments.adapter.ad.mytarget.MyTargetBannerCache;

public final class AdEntryPointKt {
    static {
        AdEntryPoint.Companion companion = ru.pelraro.dependencies.AdEntryPoint.Companion;
    }

    @NotNull
    @JvmStatic
    public static AdAnalyticSender createAdAnalyticSender(@NotNull Context context) {
        return ru.pelraro.dependencies.AdEntryPoint.Companion.createAdAnalyticSender(context);
    }

    @NotNull
    @JvmStatic
    public static MyTargetBannerCache createMyTargetBannerCache(@NotNull Context context) {
        return ru.pelraro.dependencies.AdEntryPoint.Companion.createMyTargetBannerCache(context);
    }
}
