/*
 * When invoked, returns the phone number without its country code for tracking.
 */
package com.vk.auth.ui.fastlogin

import com.vk.auth.utils.VkAuthPhone

internal class PhoneWithoutCodeValue(val phone: VkAuthPhone) : () -> Any? {
    override fun invoke() = phone.getPhoneWithoutCode()
}
