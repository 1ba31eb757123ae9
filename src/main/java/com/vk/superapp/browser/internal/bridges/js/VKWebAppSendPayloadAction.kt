/*
 * A callback that sends the stored group id and payload, along with the presenter's app id, to the
 * presenter's view.
 */
package com.vk.superapp.browser.internal.bridges.js

import com.vk.superapp.browser.internal.delegates.VkUiView

internal class VKWebAppSendPayloadAction(
    private val presenter: VkUiView.Presenter,
    private val groupId: Long,
    private val payload: String
) : Function0<Unit> {
    override fun invoke() {
        // If there is no view, nothing is sent.
        presenter.view?.sendPayload(presenter.appId, groupId, payload)
    }
}
