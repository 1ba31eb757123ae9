package ru.pelraro.logic.betastate;

import android.content.Context;
import android.content.pm.PackageManager;

import java.util.Locale;

/**
 * Tells whether the installed build is a beta one: its version name says "beta". Read once.
 */
public class BetaStateKeeper {

    private Boolean betaState;

    public synchronized boolean isBetaState(Context context) {
        if (betaState == null) {
            betaState = readBetaState(context);
        }
        return betaState;
    }

    private static boolean readBetaState(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName != null && versionName.toLowerCase(Locale.ROOT).contains("beta");
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
