package ru.pelraro.ui.auth.universal;

import android.view.View;

/**
 * Keeps the VK external login fragment and passes every click on to its static
 * handleVkExternalClick.
 */
public final /* synthetic */ class VkExternalLoginClickListener implements View.OnClickListener {
    public final /* synthetic */ VkExternalLoginScreenFragment fragment;

    public /* synthetic */ VkExternalLoginClickListener(VkExternalLoginScreenFragment vkExternalLoginScreenFragment) {
        this.fragment = vkExternalLoginScreenFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        VkExternalLoginScreenFragment.handleVkExternalClick(this.fragment, view);
    }
}
