package ru.pelraro.logic.design.theme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import ru.pelraro.portal.kit.theme.ThemeBean;

/**
 * The theme's background behind the mail list toolbar: shown in the theme's colour while a theme
 * is on, gone otherwise. It can fade in when a theme is shown for the first time.
 */
public class ThemeImageView extends AppCompatImageView {

    private static final long FADE_IN_DURATION_MS = 300;

    public ThemeImageView(Context context) {
        super(context);
    }

    public ThemeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ThemeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showTheme(ThemeBean theme, boolean animate) {
        setBackgroundColor(theme.getBackgroundColor());
        setContentDescription(theme.getName());
        animate().cancel();
        if (animate && getVisibility() != View.VISIBLE) {
            setAlpha(0f);
            setVisibility(View.VISIBLE);
            animate().alpha(1f).setDuration(FADE_IN_DURATION_MS).start();
        } else {
            setAlpha(1f);
            setVisibility(View.VISIBLE);
        }
    }

    public void hideTheme() {
        animate().cancel();
        setVisibility(View.GONE);
    }
}
