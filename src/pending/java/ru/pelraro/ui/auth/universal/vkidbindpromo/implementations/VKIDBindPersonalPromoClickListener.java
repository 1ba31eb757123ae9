/*
 * Click listener that holds one personal promo and sends each click, with the clicked view, to the
 * static VKIDBindPersonalPromo.handleClick.
 */
package ru.pelraro.ui.auth.universal.vkidbindpromo.implementations;

import android.view.View;

public final class VKIDBindPersonalPromoClickListener implements View.OnClickListener {
    public final VKIDBindPersonalPromo promo;

    public VKIDBindPersonalPromoClickListener(VKIDBindPersonalPromo vKIDBindPersonalPromo) {
        this.promo = vKIDBindPersonalPromo;
    }

    @Override
    public final void onClick(View view) {
        VKIDBindPersonalPromo.handleClick(this.promo, view);
    }
}
