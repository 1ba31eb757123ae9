/*
 * Supplies a toolbar animator and the scroll listener delegate that drives it.
 */
package ru.pelraro.ui;

import ru.pelraro.uikit.animation.ToolBarAnimator;

public interface ToolbarAnimatorFactory {
	ToolBarAnimator getToolBarAnimator();

	ToolBarAnimator.InnerScrollListenerDelegate getScrollListenerDelegate();
}
