package ru.pelraro.ui.portal

import ru.pelraro.ui.fragments.tutorial.editmode.EditModeTutorialProvider

/**
 * The portal shows no edit mode tutorial, so neither it nor its pulsar is ever on screen.
 */
class EmptyEditModeTutorialProvider : EditModeTutorialProvider {
    override fun isTutorialShown(): Boolean = false

    override fun isPulsarShown(): Boolean = false
}
