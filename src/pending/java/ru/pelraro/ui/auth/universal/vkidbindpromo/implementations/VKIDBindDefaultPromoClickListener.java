/*
 * Click listener that holds one promo and sends each click, with the clicked view, to the static
 * VKIDBindDefaultPromo.handleClick.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations;

import android.view.View;

public final class VKIDBindDefaultPromoClickListener implements View.OnClickListener {
    public final VKIDBindDefaultPromo promo;

    public VKIDBindDefaultPromoClickListener(VKIDBindDefaultPromo vKIDBindDefaultPromo) {
        this.promo = vKIDBindDefaultPromo;
    }

    @Override
    public final void onClick(View view) {
        VKIDBindDefaultPromo.handleClick(this.promo, view);
    }
}
