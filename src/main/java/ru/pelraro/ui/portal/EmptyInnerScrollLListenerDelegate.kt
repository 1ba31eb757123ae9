package ru.pelraro.ui.portal

import ru.pelraro.uikit.animation.ToolBarAnimator

/**
 * The portal's toolbar does not hide on scroll (the app host places it): the show rules are
 * kept as given, and scrolls of inner lists move nothing.
 */
class EmptyInnerScrollLListenerDelegate : ToolBarAnimator.InnerScrollListenerDelegate {

    private val showRules = LinkedHashSet<ToolBarAnimator.ShowRule>()

    override fun addShowRule(rule: ToolBarAnimator.ShowRule) {
        showRules.add(rule)
    }

    override fun removeShowRule(rule: ToolBarAnimator.ShowRule) {
        showRules.remove(rule)
    }

    override fun onScrolled(towardsEnd: Boolean) = Unit
}
