/*
 * Click listener that captures a Handler, a Function0 callback, a content provider and a holder,
 * and on each click passes all four plus the clicked view to the static onLawInfoClick.
 */
package ru.pelraro.ui.fragments.adapter.ad.mytarget;

import android.os.Handler;
import android.view.View;

import kotlin.jvm.functions.Function0;

public final class LawInfoClickListener implements View.OnClickListener {
    public final Handler handler;
    public final Function0 callback;
    public final MyTargetBannerContentProviderNew provider;
    public final MyTargetBannerHolderNew holder;


    public LawInfoClickListener(Handler handler, Function0 callback, MyTargetBannerContentProviderNew provider, MyTargetBannerHolderNew holder) {
        this.handler = handler;
        this.callback = callback;
        this.provider = provider;
        this.holder = holder;
    }


    @Override
    public final void onClick(View view) {
        // How the handler and callback are used is decided by onLawInfoClick; this class only
        // carries them.
        MyTargetBannerContentProviderNew$setLawInfoClickListener$1.onLawInfoClick(handler, callback, provider, holder, view);
    }
}
