/*
 * Click listener for the meta-threads promo sheet that keeps the sheet and an analytics instance
 * and, on each click, passes both plus the clicked view to the sheet's static L9.
 */
package ru.pelraro.ui.dialogs.metathreadpromo;

import android.view.View;

import ru.pelraro.analytics.MailAppAnalytics;

public final class MetaThreadsPromoFirstClickListener implements View.OnClickListener {
    public final MetaThreadsPromoSheet sheet;
    public final MailAppAnalytics analytics;

    public MetaThreadsPromoFirstClickListener(MetaThreadsPromoSheet metaThreadsPromoSheet, MailAppAnalytics mailAppAnalytics) {
        this.sheet = metaThreadsPromoSheet;
        this.analytics = mailAppAnalytics;
    }

    @Override
    public final void onClick(View view) {
        MetaThreadsPromoSheet.L9(this.sheet, this.analytics, view);
    }
}
