/*
 * Adapts a HideableView to ToolBarAnimator.ViewAction by hiding or showing the bar immediately and
 * returning ToolBarAnimator.EMPTY_ANIMATOR instead of building an animation; fullDuration is
 * ignored. Callers learn that an action happened through isActionTriggered and clear the flag with
 * resetActionTriggered.
 */
package ru.pelraro.ui.fragments.view.toolbar;

import android.animation.Animator;

import androidx.annotation.NonNull;

import org.jetbrains.annotations.NotNull;

import ru.pelraro.ui.bottombar.HideableView;
import ru.pelraro.uikit.animation.ToolBarAnimator;

public class BottomBarAnimatorBridge implements ToolBarAnimator.ViewAction {
    private final HideableView bottomBar;
    /**
     * Stays true after any hide or show until resetActionTriggered.
     */
    private boolean actionTriggered;

    public BottomBarAnimatorBridge(@NonNull HideableView view) {
        this.bottomBar = view;
    }

    @Override
    @NotNull
    public Animator createHideAnimator(int fullDuration) {
        bottomBar.hide();
        actionTriggered = true;
        return ToolBarAnimator.EMPTY_ANIMATOR;
    }

    @Override
    @NotNull
    public Animator createShowAnimator(int fullDuration) {
        bottomBar.show();
        actionTriggered = true;
        return ToolBarAnimator.EMPTY_ANIMATOR;
    }

    public boolean isActionTriggered() {
        return actionTriggered;
    }

    public void resetActionTriggered() {
        actionTriggered = false;
    }
}
