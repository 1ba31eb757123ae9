/*
 * When invoked, returns the phone's country id as a string for tracking.
 */
package com.vk.auth.ui.fastlogin

import com.vk.auth.utils.VkAuthPhone

internal class CountryIdValue(val phone: VkAuthPhone) : () -> Any? {
    override fun invoke() = "${phone.country.id}"
}
