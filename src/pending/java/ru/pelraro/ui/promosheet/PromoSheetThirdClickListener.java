/*
 * Routes clicks to the static BottomDrawerPromoSheet.onThirdClick, passing the held sheet as an
 * explicit first argument with the view.
 */
package ru.pelraro.ui.promosheet;

import android.view.View;

public final class PromoSheetThirdClickListener implements View.OnClickListener {

    public final BottomDrawerPromoSheet sheet;

    public PromoSheetThirdClickListener(BottomDrawerPromoSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View v) { BottomDrawerPromoSheet.onThirdClick(sheet, v); }
}
