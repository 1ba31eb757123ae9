/*
 * Runnable that, when executed, tells BannersAdapterOld to notify an item change at the position
 * captured at construction, so whatever runs it decides when.
 */
package ru.pelraro.ui.fragments.adapter.ad;

public final class BannerInsertRunnable implements Runnable {

    public final BannersAdapterOld adapter;

    public final int position;

    public BannerInsertRunnable(BannersAdapterOld adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void run() {
        BannersAdapterOld.notifyItemChangedOf(this.adapter, this.position);
    }
}
