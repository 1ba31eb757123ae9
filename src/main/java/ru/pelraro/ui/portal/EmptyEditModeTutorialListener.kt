package ru.pelraro.ui.portal

import ru.pelraro.ui.EditModeTutorialListener
import ru.pelraro.ui.fragments.tutorial.AvatarParams

/**
 * The portal shows no edit mode tutorial: every request to show or remove it is ignored.
 */
class EmptyEditModeTutorialListener : EditModeTutorialListener {
    override fun checkTutorialOnStart() = Unit

    override fun disableTutorial() = Unit

    override fun showEditModeTutorial(avatarsParams: AvatarParams?) = Unit

    override fun removeTutorial() = Unit

    override fun addEditModeTutorial(avatarsParams: AvatarParams?) = Unit

    override fun onTutorialClosed() = Unit
}
