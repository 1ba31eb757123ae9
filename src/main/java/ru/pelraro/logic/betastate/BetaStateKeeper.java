package ru.pelraro.logic.betastate;

import android.content.Context;

import ru.pelraro.util.BuildVariantHelper;

/**
 * Tells whether the installed release build is the beta one (the build's beta variant).
 */
public class BetaStateKeeper {

    public boolean isBetaState(Context context) {
        return BuildVariantHelper.isBetaVariant();
    }
}
