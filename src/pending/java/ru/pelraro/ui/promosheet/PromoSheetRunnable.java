/*
 * Adapts the static BottomDrawerPromoSheet.runPendingAction to Runnable for the held sheet.
 */
package ru.pelraro.ui.promosheet;

public final class PromoSheetRunnable implements Runnable {

    public final BottomDrawerPromoSheet sheet;

    public PromoSheetRunnable(BottomDrawerPromoSheet sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void run() { BottomDrawerPromoSheet.runPendingAction(sheet); }
}
