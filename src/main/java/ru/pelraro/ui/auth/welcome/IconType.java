/*
 * Pairs each welcome-screen icon drawable with a flag telling the screen whether the icon
 * container needs a colored background and arc. Only the two WITH_BG constants set that flag; the
 * other four leave the container plain.
 */
package ru.pelraro.ui.auth.welcome;

import androidx.annotation.DrawableRes;

import com.my.mail.R;

public enum IconType {
    SMALL_MOBILE(R.drawable.welcome_small_mobile_icon, false),
    BIG_MOBILE(R.drawable.welcome_big_mobile_icon, false),
    MESSAGES_FOCUS(R.drawable.welcome_messages_focus_icon, false),
    MESSAGES_OUT_FOCUS(R.drawable.welcome_messages_out_focus_icon, false),
    MESSAGES_FOCUS_WITH_BG(R.drawable.welcome_messages_focus_icon_with_bg, true),
    MESSAGES_OUT_FOCUS_WITH_BG(R.drawable.welcome_messages_out_focus_icon_with_bg, true);
    
    /**
     * Drawable id that the welcome fragment passes to ImageView.setImageResource.
     */
    @DrawableRes
    private final int mResId;
    private final boolean mIsNeedContainerIconBg;

    IconType(int resId, boolean needContainerIconBg) {
        this.mResId = resId;
        this.mIsNeedContainerIconBg = needContainerIconBg;
    }

    @DrawableRes
    public int getResId() {
        return this.mResId;
    }

    public boolean isNeedContainerIconBg() {
        return this.mIsNeedContainerIconBg;
    }
}
