/*
 * Dismisses whichever dialog the shared reference holds at the moment of the call. It does nothing
 * while that reference is still null.
 */
package com.vk.superapp.browser.ui

import com.vk.superapp.core.ui.VkDialogInterface

import kotlin.jvm.internal.Ref

private class VkBrowserViewDismissDialog(
    private val dialogRef: Ref.ObjectRef<VkDialogInterface?>
) : () -> Unit {

    override fun invoke() {
        dialogRef.element?.dismiss()
    }

}
