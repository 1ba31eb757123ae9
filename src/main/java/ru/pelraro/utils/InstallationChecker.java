package ru.pelraro.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;

import ru.pelraro.utils.safeutils.PackageManagerUtil;

/**
 * Whether other apps the mail app hands work to are installed on the device.
 */
public class InstallationChecker {

    private static final String PLAY_MARKET_PACKAGE = "com.android.vending";
    /**
     * The messaging app that shows the mini-apps' marketing messages.
     */
    private static final String MARKETING_MESSAGING_PACKAGE = "com.vk.im";

    private InstallationChecker() {
    }

    public static boolean isPlayMarketInstalled(Context context) {
        return isPackageInstalled(context, PLAY_MARKET_PACKAGE);
    }

    public static boolean isMarketingMessagingInstalled(Context context) {
        return isPackageInstalled(context, MARKETING_MESSAGING_PACKAGE);
    }

    /**
     * Some app (any store) opens "market://" links to this app's page.
     */
    public static boolean isMarketLinkSupported(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        ComponentName component = PackageManagerUtil.from(context).resolveActivity(intent)
                .withDefault(null).get();
        return component != null;
    }

    private static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo info = PackageManagerUtil.from(context).getPackageInfo(packageName, 0)
                .withDefault(null).get();
        return info != null;
    }
}
