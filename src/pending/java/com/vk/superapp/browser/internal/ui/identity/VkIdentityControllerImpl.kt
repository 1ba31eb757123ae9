/*
 * Opens identity screens for a web app: each open method builds an argument Bundle from the given
 * WebIdentityContext and starts VkIdentityActivity, hosting the chosen fragment, for a result that
 * returns to the host fragment given in the constructor. The card-access statistic hook does
 * nothing.
 */
package com.vk.superapp.browser.internal.ui.identity

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.vk.superapp.browser.internal.ui.identity.fragments.VkIdentityActivity
import com.vk.superapp.browser.internal.ui.identity.fragments.VkIdentityEditFragment
import com.vk.superapp.browser.internal.ui.identity.fragments.VkIdentityListFragment
import com.vk.superapp.core.ui.VkDelegatingActivity

class VkIdentityControllerImpl(
    private val hostFragment: Fragment
) : VkIdentityController(hostFragment) {

    override fun openIdentityList(identityContext: WebIdentityContext) {
        // The list screen receives the fixed "vk_apps" value together with the whole context.
        val args: Bundle = VkIdentityListFragment.Builder("vk_apps")
            .setIdentityContext(identityContext)
            .buildArgs()
        VkDelegatingActivity.startForResult(
            hostFragment,
            VkIdentityActivity::class.java,
            VkIdentityListFragment::class.java,
            args,
            109
        )
    }

    override fun openIdentityEdit(identityContext: WebIdentityContext, type: String) {
        // The edit screen gets the requested type and the context's cardData, with the full
        // context set on top.
        val args: Bundle = VkIdentityEditFragment.Builder(
            type,
            identityContext.cardData
        )
            .setIdentityContext(identityContext)
            .buildArgs()
        // This passes the same request code, 109, as openIdentityList.
        VkDelegatingActivity.startForResult(
            hostFragment,
            VkIdentityActivity::class.java,
            VkIdentityEditFragment::class.java,
            args,
            109
        )
    }

    // No statistics are sent from this controller.
    override fun cardAccessStat(
        isAllow: Boolean,
        accessList: List<String>,
        appId: Long
    ) {
    }

}
