package com.vk.superapp.apps.redesignv2.mvp

import com.vk.superapp.api.dto.widgets.actions.WebAction

/** Runs the actions of the catalog's buttons. */
interface WebActionHandler {
    /**
     * Runs [action] of the button of the section titled [title] (track code [sectionTrackCode]); a null
     * action does nothing.
     */
    fun handleAction(action: WebAction?, title: String, sectionTrackCode: String)
}
