package ru.pelraro.ui.fragments.adapter.ad;

/**
 * Told when a banner item is clicked, with the holder and the data of the click.
 */
public interface OnBannerItemClickListener<H, D> {

    void onBannerItemClick(H holder, D data);
}
