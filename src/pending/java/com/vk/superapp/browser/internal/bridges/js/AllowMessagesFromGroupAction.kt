/*
 * A callback that parses a stored JSON string into allow-messages-from-group parameters and runs
 * the presenter's ALLOW_MESSAGES_FROM_GROUP command with them.
 */
package com.vk.superapp.browser.internal.bridges.js

import com.vk.superapp.browser.internal.bridges.EventFactory
import com.vk.superapp.browser.internal.commands.controller.VkUiCommand
import com.vk.superapp.js.bridge.events.AllowMessagesFromGroup
import com.vk.superapp.js.bridge.events.EventNames

internal class AllowMessagesFromGroupAction(
    private val paramsJson: String,
    private val bridge: JsVkBrowserBridge,
    private val errorCreator: VKWebAppAllowMessagesFromGroupErrorCreator
) : Function0<Unit> {
    override fun invoke() {
        // EventFactory gets the bridge, event name and error creator along with the JSON; if it
        // returns null, or the presenter, controller or command is missing, nothing runs.
        EventFactory.parseParams(
            src = paramsJson,
            clazz = AllowMessagesFromGroup.Parameters::class.java,
            eventName = EventNames.AllowMessagesFromGroup,
            bridge = bridge,
            errorCreator = errorCreator
        )?.let { params ->
            bridge.presenter?.commandsController?.getCmd(VkUiCommand.ALLOW_MESSAGES_FROM_GROUP)?.execute(params)
        }
    }
}
