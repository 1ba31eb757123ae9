/*
 * Forwards each click to the static VkExternalLoginScreenFragment.handleVkExternalClick, passing
 * the fragment captured at construction and the clicked view.
 */
package ru.pelraro.ui.auth.universal;

import android.view.View;

public final class VkExternalLoginClickListener implements View.OnClickListener {
    public final VkExternalLoginScreenFragment fragment;

    public VkExternalLoginClickListener(VkExternalLoginScreenFragment vkExternalLoginScreenFragment) {
        this.fragment = vkExternalLoginScreenFragment;
    }

    @Override
    public final void onClick(View view) {
        VkExternalLoginScreenFragment.handleVkExternalClick(this.fragment, view);
    }
}
