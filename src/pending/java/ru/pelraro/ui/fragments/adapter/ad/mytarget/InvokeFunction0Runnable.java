/*
 * Runnable that passes its stored Function0 to the static invokeCallback helper of
 * MyTargetBannerContentProviderNew$setLawInfoClickListener$1 when run.
 */
package ru.pelraro.ui.fragments.adapter.ad.mytarget;

import kotlin.jvm.functions.Function0;

public final class InvokeFunction0Runnable implements Runnable {
    public final Function0 callback;


    public InvokeFunction0Runnable(Function0 callback) {
        this.callback = callback;
    }


    @Override
    public final void run() {
        MyTargetBannerContentProviderNew$setLawInfoClickListener$1.invokeCallback(callback);
    }
}
