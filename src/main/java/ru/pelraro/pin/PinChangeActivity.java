/*
 * Extends the shared PIN host with a toolbar. onCreate sets an optional title from the intent, a
 * back arrow that acts like the back key and an insets listener that pads the toolbar by the
 * status bar's height. The intent's action picks the first step: checking the current PIN or
 * setting a new one.
 */
package ru.pelraro.pin;

import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import dagger.hilt.android.AndroidEntryPoint;

import com.my.mail.R;

/**
 * Sets a new PIN (action_set_pin) or checks the current one (action_validate_pin), under a toolbar
 * with the title the caller passes in pin_change_extra_key_title.
 */
@AndroidEntryPoint
public class PinChangeActivity extends Hilt_PinChangeActivity {

    private static final String ACTION_VALIDATE_PIN = "action_validate_pin";
    private static final String EXTRA_KEY_TITLE = "pin_change_extra_key_title";

    public static void handleClick(PinChangeActivity activity, View view) {
        activity.onBackPressed();
    }

    /**
     * Keeps the toolbar below the status bar.
     */
    public static WindowInsets applyToolbarInsets(Toolbar toolbar, View view, WindowInsets windowInsets) {
        // Only the top padding changes, to the inset height: a 24 px status bar gives 24 px above
        // the title. The insets are returned as they came, so other views still get them.
        toolbar.setPadding(toolbar.getPaddingLeft(), windowInsets.getSystemWindowInsetTop(), toolbar.getPaddingRight(), toolbar.getPaddingBottom());
        return windowInsets;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toolbar toolbar = findViewById(R.id.pin_toolbar_screens3);
        // Zero is the default when the extra is missing, and no resource id is zero, so zero means
        // the toolbar keeps its own title.
        int titleId = getIntent().getIntExtra(EXTRA_KEY_TITLE, 0);
        if (titleId != 0) {
            toolbar.setTitle(titleId);
        }
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(new PinChangeClickListener(this));
        toolbar.setOnApplyWindowInsetsListener(new ToolbarInsetsListener(toolbar));
    }

    @NonNull
    @Override
    protected PinFragmentBase createFirstFragment() {
        // Any other action, or none at all, leads to setting a new PIN.
        if (ACTION_VALIDATE_PIN.equals(getIntent().getAction())) {
            return new ValidatePinFragmentBase();
        }
        return new SetPinFragment();
    }
}
