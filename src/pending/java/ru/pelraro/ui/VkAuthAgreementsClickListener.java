/*
 * Routes a click to VkAuthAgreementsView.onAgreementsClick, passing the agreements view given at
 * construction and the clicked view.
 */
package ru.pelraro.ui;

import android.view.View;

public final class VkAuthAgreementsClickListener implements View.OnClickListener {
    public final VkAuthAgreementsView agreementsView;

    public VkAuthAgreementsClickListener(VkAuthAgreementsView agreementsView) {
        this.agreementsView = agreementsView;
    }

    @Override
    public final void onClick(View view) {
        VkAuthAgreementsView.onAgreementsClick(this.agreementsView, view);
    }
}
