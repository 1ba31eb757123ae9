package ru.pelraro.ui.fragments.mailbox.promodialog.toolbar;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.my.mail.R;

import ru.pelraro.ui.fragments.mailbox.menu.Resolution;

/**
 * Tells the user once about the reminder action of the read mail's menu. The promo waits until
 * the action is offered and no other promo is open; when the action is on the toolbar the promo
 * dialog points to it, when it is in the overflow menu the screen shows its dialog promo instead.
 * Using the action or opening the menu that holds it counts as having seen it.
 */
public class ToolbarPromoManager {

    /**
     * The read mail screen the promo is shown over.
     */
    public interface MailView {
        @Nullable
        PromoteMenuHelper.ToolbarActivity getToolbarActivity();

        boolean isPromoAbsent();

        @Nullable
        FragmentManager getChildFragmentManagerIfAdded();

        void showDialogPromo();

        @Nullable
        Context getContext();
    }

    private static final String PREFS_NAME = "toolbar_promo";
    private static final String KEY_SHOWN = "remind_action_promo_shown";
    private static final String TAG = "toolbar_promote_dialog";
    private static final int PROMOTED_ITEM = R.id.toolbar_mailview_action_remind;

    @NonNull
    private final MailView view;
    /**
     * A screen rebuilt from saved state already had its chance to show the promo.
     */
    private final boolean restored;
    @Nullable
    private Resolution resolution;
    private boolean promotedItemInOverflow;

    public ToolbarPromoManager(@NonNull MailView view, boolean restored) {
        this.view = view;
        this.restored = restored;
    }

    public void updateResolution(@Nullable Resolution resolution) {
        this.resolution = resolution;
    }

    public void onResolutionChanged(@Nullable Resolution resolution) {
        updateResolution(resolution);
    }

    /**
     * The menu is ready: the promo is shown when it is due.
     */
    public void prepareMenu(@NonNull Menu menu) {
        MenuItem item = menu.findItem(PROMOTED_ITEM);
        if (item == null || !item.isVisible() || (resolution != null && !resolution.isVisible(PROMOTED_ITEM))) {
            return;
        }
        View actionView = PromoteMenuHelper.findActionView(view.getToolbarActivity(), PROMOTED_ITEM);
        promotedItemInOverflow = actionView == null;
        if (restored || !view.isPromoAbsent()) {
            return;
        }
        FragmentManager fragmentManager = view.getChildFragmentManagerIfAdded();
        SharedPreferences prefs = prefs();
        if (fragmentManager == null || prefs == null || prefs.getBoolean(KEY_SHOWN, false)) {
            return;
        }
        markShown();
        if (promotedItemInOverflow) {
            view.showDialogPromo();
        } else {
            ToolbarPromoteDialog.newInstance(R.string.toolbar_promo_remind_title, R.string.toolbar_promo_remind_text)
                    .show(fragmentManager, TAG);
        }
    }

    public void onMenuItemSelected(int itemId) {
        if (itemId == PROMOTED_ITEM) {
            markShown();
        }
    }

    /**
     * The overflow menu was opened: an action in it has been seen.
     */
    public void onMenuVisibilityChanged(boolean isVisible) {
        if (isVisible && promotedItemInOverflow) {
            markShown();
        }
    }

    private void markShown() {
        SharedPreferences prefs = prefs();
        if (prefs != null) {
            prefs.edit().putBoolean(KEY_SHOWN, true).apply();
        }
    }

    @Nullable
    private SharedPreferences prefs() {
        Context context = view.getContext();
        return context != null ? context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE) : null;
    }
}
