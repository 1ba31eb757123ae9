package ru.pelraro.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import ru.pelraro.utils.safeutils.PackageManagerUtil;

/**
 * Whether the Facebook app is on the device (Facebook ads are shown only then, where the
 * configuration asks for the check).
 */
public class FacebookAppChecker {

    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";

    private final Context context;

    public FacebookAppChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public boolean isFacebookAppInstalled() {
        PackageInfo info = PackageManagerUtil.from(context).getPackageInfo(FACEBOOK_PACKAGE, 0)
                .withDefault(null).get();
        return info != null;
    }
}
