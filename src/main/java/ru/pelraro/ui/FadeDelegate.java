/*
 * Dims an activity's content under a dark layer that fades in and out. The layer is built on the
 * first showFade, added to the content view after its existing children so it covers them, then
 * reused for every later call. A hideFade before any showFade does nothing, and each call cancels
 * the running fade so the newer one wins.
 */
package ru.pelraro.ui;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

/**
 * Dims the content of an activity (under an opened sheet or menu) with a dark layer laid over it,
 * fading in and out.
 */
public class FadeDelegate {

    private static final long FADE_DURATION_MS = 200;
    /**
     * Black at 0x66 out of 0xFF alpha, about 40 percent opaque, further scaled by the view's own
     * animated alpha.
     */
    private static final int FADE_COLOR = Color.argb(0x66, 0, 0, 0);

    private final Activity activity;
    @Nullable
    private View fadeView;

    public FadeDelegate(Activity activity) {
        this.activity = activity;
    }

    public void showFade() {
        View view = getFadeView();
        // Cancelling a running hide also drops its end action, so a layer shown again is not set
        // GONE afterwards; the new fade starts from whatever alpha the layer has reached.
        view.animate().cancel();
        view.setVisibility(View.VISIBLE);
        view.animate().alpha(1f).setDuration(FADE_DURATION_MS).start();
    }

    public void hideFade() {
        if (fadeView == null) {
            return;
        }
        final View view = fadeView;
        view.animate().cancel();
        view.animate().alpha(0f).setDuration(FADE_DURATION_MS).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        }).start();
    }

    private View getFadeView() {
        if (fadeView == null) {
            fadeView = new View(activity);
            fadeView.setBackgroundColor(FADE_COLOR);
            fadeView.setAlpha(0f);
            fadeView.setVisibility(View.GONE);
            // The layer takes the taps on the dimmed content.
            fadeView.setClickable(true);
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(fadeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return fadeView;
    }
}
