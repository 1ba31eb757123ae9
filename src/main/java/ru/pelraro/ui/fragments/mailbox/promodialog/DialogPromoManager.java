package ru.pelraro.ui.fragments.mailbox.promodialog;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.my.mail.R;

import ru.pelraro.ui.fragments.mailbox.promodialog.toolbar.ToolbarPromoteDialog;

/**
 * Shows the dialog promo of the read mail screen: a feature of its menu the user has not tried,
 * told about in a dialog; at most once a day and never over another promo.
 */
public class DialogPromoManager {

    public static final Companion Companion = new Companion();

    /**
     * The read mail screen the promo is shown over.
     */
    public interface MailView {
        boolean isPromoAbsent();

        @Nullable
        FragmentManager getChildFragmentManagerIfAdded();
    }

    public static final class Companion {
        private Companion() {
        }

        @NonNull
        public DialogPromoManager create(@NonNull Context context) {
            return new DialogPromoManager(context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE));
        }
    }

    private static final String PREFS_NAME = "dialog_promo";
    private static final String KEY_LAST_SHOWN = "last_shown";
    private static final String TAG = "dialog_promote_feature";
    private static final long MIN_INTERVAL_MS = 24L * 60L * 60L * 1000L;

    @NonNull
    private final SharedPreferences preferences;

    private DialogPromoManager(@NonNull SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public void showPromo(@NonNull MailView view) {
        long now = System.currentTimeMillis();
        if (now - preferences.getLong(KEY_LAST_SHOWN, 0L) < MIN_INTERVAL_MS || !view.isPromoAbsent()) {
            return;
        }
        FragmentManager fragmentManager = view.getChildFragmentManagerIfAdded();
        if (fragmentManager != null) {
            preferences.edit().putLong(KEY_LAST_SHOWN, now).apply();
            ToolbarPromoteDialog.newInstance(R.string.toolbar_promo_remind_title, R.string.toolbar_promo_remind_text)
                    .show(fragmentManager, TAG);
        }
    }
}
