/*
 * Routes clicks to the static BottomDrawerPromoSheet.onFirstClick, passing the held sheet as an
 * explicit first argument with the view.
 */
package ru.pelraro.ui.promosheet;

import android.view.View;

public final class PromoSheetFirstClickListener implements View.OnClickListener {

    public final BottomDrawerPromoSheet sheet;

    public PromoSheetFirstClickListener(BottomDrawerPromoSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View v) { BottomDrawerPromoSheet.onFirstClick(sheet, v); }
}
