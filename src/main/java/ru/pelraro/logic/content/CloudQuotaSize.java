package ru.pelraro.logic.content;

import androidx.annotation.AttrRes;
import androidx.annotation.StringRes;

import com.my.mail.R;

/**
 * How much of the mailbox's cloud quota (cloud files and mail together) is left, with the hint
 * shown for it and the theme color attribute it is drawn in.
 */
public enum CloudQuotaSize {
    ENOUGH_SPACE(R.string.cloud_quota_hint_enough_space, R.attr.colorAccent),
    NO_SPACE(R.string.cloud_quota_hint_no_space, R.attr.colorError);

    @StringRes
    private final int text;
    @AttrRes
    private final int color;

    CloudQuotaSize(@StringRes int text, @AttrRes int color) {
        this.text = text;
        this.color = color;
    }

    @StringRes
    public int getText() {
        return text;
    }

    @AttrRes
    public int getColor() {
        return color;
    }
}
