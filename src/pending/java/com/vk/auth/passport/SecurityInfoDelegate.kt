/*
 * Shows or hides the passport view's security warning, choosing icon colors, texts and a flow type
 * value from a VkSecurityInfo level. Dashboard options 16 and 32 each hide part of the warning.
 * Option 16 hides the subtext and start icon, option 32 hides the action icon and action text, and
 * with both set the hidden branch runs.
 */
package com.vk.auth.passport

import android.widget.ImageView
import android.widget.TextView
import com.vk.auth.common.R
import com.vk.auth.passport.VkPassportContract.VkSecurityInfo
import com.vk.core.extensions.getColorCompat
import com.vk.core.extensions.getDrawableCompat
import com.vk.core.extensions.resolveColor
import com.vk.core.extensions.setGone
import com.vk.core.extensions.setVisibleOrGone

internal class SecurityInfoDelegate(
    private val view: VkBasePassportView,
    private val dashboardOptionsController: DashboardOptionsController,
) {

    private val actionSubtextView: TextView = view.findViewById(R.id.vk_passport_action_subtext)
    private val startIconView: ImageView = view.findViewById(R.id.vk_passport_start_icon)
    private val actionIconView: ImageView = view.findViewById(R.id.vk_passport_action_icon)

    /**
     * Loaded on first use and shared by the start and action icons; each of them gets its color
     * set separately.
     */
    private val securityIcon by lazy {
        view.context.getDrawableCompat(R.drawable.vk_icon_error_circle_24)
    }

    fun show(securityInfo: VkPassportContract.VkSecurityInfo) {
        // With both options set, every warning element would be hidden, so this is treated like
        // having no warning.
        val isEmptyDashboard = dashboardOptionsController.hasOption(16) &&
            dashboardOptionsController.hasOption(32)
        // All three conditions must hold; otherwise the else branch clears the flow type and hides
        // the three views.
        if (view.isSecurityInfoFeatureAvailable && !isEmptyDashboard && !securityInfo.noWarnings()) {
            actionSubtextView.setVisibleOrGone(!dashboardOptionsController.hasOption(16))
            startIconView.setVisibleOrGone(!dashboardOptionsController.hasOption(16))
            actionIconView.setVisibleOrGone(!dashboardOptionsController.hasOption(32))

            actionSubtextView.setText(R.string.vk_security_protect_account_text)
            view.setStartIcon(securityIcon)
            view.setActionIcon(securityIcon)
            val iconColor = when (securityInfo) {
                VkSecurityInfo.NO_WARNING -> android.R.color.transparent
                VkSecurityInfo.NORMAL_WARNING -> view.context.getColorCompat(R.color.vk_orange)
                VkSecurityInfo.CRITICAL_WARNING -> view.context.getColorCompat(R.color.vk_red_nice)
            }
            view.setStartIconColor(iconColor)
            view.setActionIconColor(iconColor)
            // Critical warnings send "warning_level_1" and normal ones "warning_level_2", so the
            // lower number marks the stronger warning.
            when (securityInfo) {
                VkSecurityInfo.NO_WARNING -> view.setFlowTypeField(null)
                VkSecurityInfo.NORMAL_WARNING -> view.setFlowTypeField("warning_level_2")
                VkSecurityInfo.CRITICAL_WARNING -> view.setFlowTypeField("warning_level_1")
            }

            // True when at least one of options 16 and 32 is clear.
            val shouldSetEndIconColor =
                !dashboardOptionsController.hasOption(16) ||
                    !dashboardOptionsController.hasOption(32)
            val endIconColor = when (securityInfo) {
                VkSecurityInfo.NO_WARNING -> view.context.resolveColor(R.attr.vk_icon_secondary)
                VkSecurityInfo.NORMAL_WARNING,
                VkSecurityInfo.CRITICAL_WARNING -> view.context.resolveColor(R.attr.vk_accent)
            }

            if (shouldSetEndIconColor) {
                view.setEndIconColor(endIconColor)
            }

            // The action text follows the same option 32 rule as the action icon's visibility.
            if (!dashboardOptionsController.hasOption(32)) {
                view.setActionText(view.context.getString(R.string.vk_security_protect_account_text))
            }
        } else {
            // The flow type is cleared as well, so a value set by an earlier call that showed a
            // warning does not remain.
            view.setFlowTypeField(null)
            actionSubtextView.setGone()
            startIconView.setGone()
            actionIconView.setGone()
        }
    }

}
