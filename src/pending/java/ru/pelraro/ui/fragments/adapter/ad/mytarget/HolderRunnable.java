/*
 * Runnable that, when run, calls MyTargetBannerHolderNew.updateHolder on the holder given at
 * construction.
 */
package ru.pelraro.ui.fragments.adapter.ad.mytarget;

public final class HolderRunnable implements Runnable {
    public final MyTargetBannerHolderNew holder;


    public HolderRunnable(MyTargetBannerHolderNew holder) {
        this.holder = holder;
    }


    @Override
    public final void run() {
        MyTargetBannerHolderNew.updateHolder(holder);
    }
}
