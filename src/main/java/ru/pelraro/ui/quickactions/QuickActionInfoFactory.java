/*
 * Resolves each quick action's background color resource through the held context, then packs
 * icon, label and color into a QuickActionInfoProvider, one QuickActionInfo per action.
 */
package ru.pelraro.ui.quickactions;

import android.content.Context;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.my.mail.R;

/**
 * Builds the quick action looks from the app's resources, in the theme of the given context.
 */
public class QuickActionInfoFactory {

    private final Context context;

    public QuickActionInfoFactory(Context context) {
        this.context = context;
    }

    public QuickActionInfoProvider create() {
        // The arguments are positional in the order debug, hide, close, unread, delete, matching
        // the provider's constructor. Hide and close share the same icon and neutral color and
        // differ only in their label.
        return new QuickActionInfoProvider(
                info(R.drawable.ic_information, R.string.quick_action_debug, R.color.quick_action_bg_neutral),
                info(R.drawable.ic_close_small, R.string.quick_action_hide, R.color.quick_action_bg_neutral),
                info(R.drawable.ic_close_small, R.string.quick_action_close, R.color.quick_action_bg_neutral),
                info(R.drawable.ic_unread_normal, R.string.quick_action_unread, R.color.quick_action_bg_unread),
                info(R.drawable.ic_dark_action_delete, R.string.delete, R.color.quick_action_bg_delete));
    }

    private QuickActionInfo info(@DrawableRes int icon, @StringRes int label, @ColorRes int background) {
        // The color is read at the moment create runs. A provider therefore keeps the colors the
        // context's theme had then, and a theme change needs a new create.
        return new QuickActionInfo(icon, label, ContextCompat.getColor(context, background));
    }
}
