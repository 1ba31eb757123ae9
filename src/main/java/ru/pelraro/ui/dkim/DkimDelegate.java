package ru.pelraro.ui.dkim;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.my.mail.R;

import ru.pelraro.config.Configuration;
import ru.pelraro.data.entities.MailMessageContent;

/**
 * Warns over a read mail whose signature check (DKIM) failed: the sender may be forged.
 */
public class DkimDelegate {

    private static final String TAG = "dkim_warning";

    @NonNull
    private final Activity activity;

    /**
     * The configuration's DKIM warning policy is not readable from the configuration interface, so
     * the warning follows the check result alone.
     */
    public DkimDelegate(@NonNull Activity activity, @NonNull Configuration configuration) {
        this.activity = activity;
    }

    public boolean shouldShowPlate(@Nullable MailMessageContent.Dkim dkim) {
        return dkim == MailMessageContent.Dkim.FAIL;
    }

    /**
     * Puts the warning first in the container, once.
     */
    public void showPlate(@NonNull LayoutInflater inflater, @NonNull ViewGroup container) {
        if (isDkimViewAdded(container)) {
            return;
        }
        TextView warning = new TextView(activity);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                activity.getResources().getDisplayMetrics());
        warning.setPadding(padding, padding, padding, padding);
        warning.setText(R.string.dkim_warning);
        warning.setTag(TAG);
        container.addView(warning, 0);
    }

    public boolean isDkimViewAdded(@NonNull ViewGroup container) {
        return container.findViewWithTag(TAG) != null;
    }
}
