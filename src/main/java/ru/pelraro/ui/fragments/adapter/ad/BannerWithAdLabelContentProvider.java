/*
 * Sets the static banner's ad label text from a string resource. The resource is chosen through
 * the chained setter after create().
 */
package ru.pelraro.ui.fragments.adapter.ad;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

public class BannerWithAdLabelContentProvider implements BannerContentProvider<BannersAdapterOld.StaticBannerHolder> {
    @StringRes
    private int textResId;

    private BannerWithAdLabelContentProvider() {
    }

    public static BannerWithAdLabelContentProvider create() {
        return new BannerWithAdLabelContentProvider();
    }

    @Override
    public void bind(@NonNull BannersAdapterOld.StaticBannerHolder holder) {
        TextView labelView = holder.labelView;
        // Holders without a label view are skipped, and binding leaves them untouched.
        if (labelView != null) {
            labelView.setText(textResId);
        }
    }

    public BannerWithAdLabelContentProvider setTextResId(@StringRes int resId) {
        this.textResId = resId;
        return this;
    }
}
