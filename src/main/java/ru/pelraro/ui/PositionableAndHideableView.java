package ru.pelraro.ui;

import ru.pelraro.ui.bottombar.HideableView;
import ru.pelraro.uikit.animation.ToolBarAnimator;

/**
 * A bar that hides and shows on its own and, when asked, also leaves the toolbar animator it
 * follows.
 */
public interface PositionableAndHideableView extends HideableView {

    void hideWithAnimator(ToolBarAnimator animator);
}
