package ru.pelraro.ui;

import android.view.View;

/**
 * Click listener bound to one VkAuthAgreementsView that forwards clicks to
 * VkAuthAgreementsView.onAgreementsClick.
 */
public final /* synthetic */ class VkAuthAgreementsClickListener implements View.OnClickListener {
    public final /* synthetic */ VkAuthAgreementsView f$0;

    public /* synthetic */ VkAuthAgreementsClickListener(VkAuthAgreementsView vkAuthAgreementsView) {
        this.f$0 = vkAuthAgreementsView;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        VkAuthAgreementsView.onAgreementsClick(this.f$0, view);
    }
}
