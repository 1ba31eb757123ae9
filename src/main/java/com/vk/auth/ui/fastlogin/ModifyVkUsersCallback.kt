/*
 * Receives the outcome of modifying fast-login users and hands it to a waiting thread through a
 * shared reference and a one-shot latch.
 */
package com.vk.auth.ui.fastlogin

import com.vk.auth.main.VkFastLoginModifiedUser
import com.vk.auth.main.VkFastLoginUsersModifierCallback
import com.vk.superapp.core.utils.VKCLogger
import java.util.concurrent.CountDownLatch
import kotlin.jvm.internal.Ref

internal class ModifyVkUsersCallback(
    private val result: Ref.ObjectRef<List<VkSilentAuthUiInfo>>,
    private val latch: CountDownLatch,
) : VkFastLoginUsersModifierCallback {

    override fun onModifySuccess(modifiedUsers: List<VkFastLoginModifiedUser>) {
        // Wraps each modified user as UI info; missing modify info gives border color 0 and no
        // bottom icon.
        result.element = modifiedUsers.map {
            VkSilentAuthUiInfo(
                user = it.user,
                modifiedData = it,
                borderColor = it.modifyInfo?.borderColor ?: 0,
                bottomIconBitmap = it.modifyInfo?.bottomIconBitmap
            )
        }
        // Counts down only after the assignment, so the waiting thread sees the new list.
        latch.countDown()
    }

    /**
     * The result reference stays unchanged on error, but the latch is still released so the waiter
     * can continue.
     */
    override fun onModifyError(error: Throwable?) {
        VKCLogger.e("[FastLoginPresenter]", error)
        latch.countDown()
    }

}
