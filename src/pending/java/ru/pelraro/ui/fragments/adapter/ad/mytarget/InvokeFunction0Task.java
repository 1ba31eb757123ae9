/*
 * Same shape as InvokeFunction0Runnable, but run passes the stored Function0 to
 * invokeCallbackLater on MyTargetBannerContentProviderNew$setLawInfoClickListener$1 instead.
 */
package ru.pelraro.ui.fragments.adapter.ad.mytarget;

import kotlin.jvm.functions.Function0;

public final class InvokeFunction0Task implements Runnable {
    public final Function0 callback;


    public InvokeFunction0Task(Function0 callback) {
        this.callback = callback;
    }


    @Override
    public final void run() {
        MyTargetBannerContentProviderNew$setLawInfoClickListener$1.invokeCallbackLater(callback);
    }
}
