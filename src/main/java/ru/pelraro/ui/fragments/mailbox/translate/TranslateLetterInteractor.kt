package ru.pelraro.ui.fragments.mailbox.translate

import kotlinx.coroutines.flow.StateFlow
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.ui.fragments.mailbox.mailview.TranslateSectionViewModel.LanguageData
import ru.pelraro.ui.fragments.mailbox.mailview.TranslateSectionViewModel.TranslateLanguageDestination

/**
 * Keeps the translation of one letter: the chosen language pair, whether the translation or the
 * original is shown, and the last translation the service gave (with the pair it was made for).
 */
interface TranslateLetterInteractor {

    /**
     * What the translate section shows. [translationShown] is true while the body shows
     * [translatedText]; [cachedTranslation] is the pair that text was made for.
     */
    data class TranslateViewState(
        val from: LanguageData,
        val to: LanguageData,
        val visible: Boolean,
        val translationShown: Boolean,
        val translatedText: String?,
        val cachedTranslation: Pair<LanguageData, LanguageData>?,
        val isInProgress: Boolean
    )

    val viewState: StateFlow<TranslateViewState>

    /**
     * Counts the failed translations; each failure raises it by one.
     */
    val errors: StateFlow<Int>

    fun init(accessor: InteractorAccessInvoker, messageId: String)

    fun setTextForTranslate(text: String)

    fun setTranslationEnabled(enabled: Boolean)

    fun toggleTranslation()

    fun swapLanguages()

    fun setLanguage(language: LanguageData, destination: TranslateLanguageDestination)

    fun isTranslationStarted(): Boolean
}
