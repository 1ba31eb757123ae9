/*
 * Routes clicks to the static BottomDrawerPromoSheet.onSecondClick, passing the held sheet as an
 * explicit first argument with the view.
 */
package ru.pelraro.ui.promosheet;

import android.view.View;

public final class PromoSheetSecondClickListener implements View.OnClickListener {

    public final BottomDrawerPromoSheet sheet;

    public PromoSheetSecondClickListener(BottomDrawerPromoSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View v) { BottomDrawerPromoSheet.onSecondClick(sheet, v); }
}
