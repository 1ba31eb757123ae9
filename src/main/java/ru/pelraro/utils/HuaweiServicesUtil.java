package ru.pelraro.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Whether Huawei Mobile Services (HMS Core, package "com.huawei.hwid") are on the device and
 * enabled, as the Huawei identifier and push services need.
 */
public final class HuaweiServicesUtil {

    private static final String HMS_CORE_PACKAGE = "com.huawei.hwid";

    private HuaweiServicesUtil() {
    }

    public static boolean isServicesAvailable(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(HMS_CORE_PACKAGE, 0);
            return info.enabled;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
