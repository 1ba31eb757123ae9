package com.vk.superapp.core.ui

/** A dialog shown by the VK parts. */
interface VkDialogInterface {
    fun dismiss()
}
