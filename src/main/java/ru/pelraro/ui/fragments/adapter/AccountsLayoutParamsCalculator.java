/*
 * Sizes account avatar layout params by the item count of the given adapter, using the same three
 * cases as the avatar spacing: below, equal to or above a resource limit.
 */
package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;

import com.my.mail.R;

public class AccountsLayoutParamsCalculator {

    private final AdapterWrapped adapter;
    private final Context appContext;

    public AccountsLayoutParamsCalculator(AdapterWrapped adapter, Context context) {
        this.adapter = adapter;
        // Keeps only the application context, which outlives any single screen.
        appContext = context.getApplicationContext();
    }

    private int getOverscrollLimit(Context context) {
        return context.getResources().getInteger(R.integer.account_avatar_overscroll_limit);
    }

    /**
     * Each param gets a square size: the default below the limit, the limit size at it, the
     * overscroll size above it. Count and limit are read again for every param.
     */
    void applyAvatarSize(ViewGroup.LayoutParams ...params) {
        final Resources resources = appContext.getResources();
        for (ViewGroup.LayoutParams lp : params) {
            if (getItemCount() == getOverscrollLimit(appContext)) {
                lp.width = resources.getDimensionPixelSize(R.dimen.account_avatar_size_limit);
                lp.height = resources.getDimensionPixelSize(R.dimen.account_avatar_size_limit);
            } else if (getItemCount() < getOverscrollLimit(appContext)) {
                lp.width = resources.getDimensionPixelSize(R.dimen.account_avatar_size_default);
                lp.height = resources.getDimensionPixelSize(R.dimen.account_avatar_size_default);
            } else if (getItemCount() > getOverscrollLimit(appContext)) {
                lp.width = resources.getDimensionPixelSize(R.dimen.account_avatar_size_overscroll);
                lp.height = resources.getDimensionPixelSize(R.dimen.account_avatar_size_overscroll);
            }
        }
    }

    public int getItemCount() {
        return adapter.getItemCount();
    }
}
