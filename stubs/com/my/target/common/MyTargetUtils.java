// Stand-in for the myTarget SDK (com.my.target, not served by Maven Central): the device information the SDK sends with its requests.
package com.my.target.common;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class MyTargetUtils {
    private MyTargetUtils() {
    }

    public static Map<String, String> collectInfo(Context context) {
        Map<String, String> info = new HashMap<>();
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        info.put("manufacture", Build.MANUFACTURER);
        info.put("model", Build.MODEL);
        info.put("osver", Build.VERSION.RELEASE);
        info.put("os", "Android");
        info.put("app", context.getPackageName());
        info.put("lang", Locale.getDefault().getLanguage());
        info.put("w", String.valueOf(dm.widthPixels));
        info.put("h", String.valueOf(dm.heightPixels));
        info.put("dpi", String.valueOf(dm.densityDpi));
        return info;
    }
}
