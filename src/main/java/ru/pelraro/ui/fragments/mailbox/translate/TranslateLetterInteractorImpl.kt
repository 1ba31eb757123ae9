/*
 * Holds one letter's translate state in a MutableStateFlow and counts failures in a second one.
 * Callers must call init, and setTextForTranslate with non-empty text, before any translation can
 * start. translate is reached from setTranslationEnabled(true) or toggleTranslation. It records
 * the requested language pair, marks the state in progress, and runs the service request through
 * the accessor. The result is observed on the main thread and stored with that pair. Language
 * changes only edit the pair, and toggleTranslation compares it with the stored pair to decide
 * between showing, hiding or translating again.
 */
package ru.pelraro.ui.fragments.mailbox.translate

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import ru.pelraro.analytics.MailAppAnalytics
import ru.pelraro.auth.request.AccountInfo
import ru.pelraro.data.cmd.server.TranslateLetterCommand
import ru.pelraro.logic.content.DataManager
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.mailbox.cmd.ObservableFuture
import ru.pelraro.mailbox.cmd.Schedulers
import ru.pelraro.ui.fragments.mailbox.mailview.TranslateSectionViewModel.LanguageData
import ru.pelraro.ui.fragments.mailbox.mailview.TranslateSectionViewModel.TranslateLanguageDestination

/**
 * Translates a letter on the service (by its id, into the query code of the TO language) and keeps
 * the result, so switching between translation and original needs no new request while the pair is
 * unchanged.
 */
class TranslateLetterInteractorImpl(
    private val dataManager: DataManager,
    private val analytics: MailAppAnalytics
) : TranslateLetterInteractor {

    /**
     * Starts with both sides set to EMPTY_LANGUAGE, the section hidden, nothing translated and no
     * request running.
     */
    private val state = MutableStateFlow(
        TranslateLetterInteractor.TranslateViewState(
            EMPTY_LANGUAGE, EMPTY_LANGUAGE, false, false, null, null, false
        )
    )
    /**
     * Only grows, by one per failure in onFailed, so each failure gives collectors a new value.
     */
    private val errorCount = MutableStateFlow(0)
    /**
     * These three stay null until init and setTextForTranslate run; translate silently does
     * nothing while any of them is missing.
     */
    private var accessor: InteractorAccessInvoker? = null
    private var messageId: String? = null
    private var textForTranslate: String? = null

    override val viewState: StateFlow<TranslateLetterInteractor.TranslateViewState> = state

    override val errors: StateFlow<Int> = errorCount

    override fun init(accessor: InteractorAccessInvoker, messageId: String) {
        this.accessor = accessor
        this.messageId = messageId
    }

    override fun setTextForTranslate(text: String) {
        textForTranslate = text
    }

    override fun setTranslationEnabled(enabled: Boolean) {
        if (enabled) {
            state.value = state.value.copy(visible = true)
            translate()
        } else {
            // Hiding keeps translatedText and cachedTranslation, so re-enabling or toggling with
            // the same pair can reuse them.
            state.value = state.value.copy(visible = false, translationShown = false)
        }
    }

    /**
     * A shown translation made for the chosen pair goes back to the original; a kept translation
     * of the chosen pair is shown again without a request; otherwise the letter is translated anew.
     */
    override fun toggleTranslation() {
        val current = state.value
        // Example: text translated for (en, ru) gives cachedTranslation (en, ru); after
        // swapLanguages the pair is (ru, en), so pairMatches is false and a toggle goes to
        // translate().
        val pairMatches = current.cachedTranslation == Pair(current.from, current.to)
        when {
            // A shown text with no recorded pair is also hidden; a shown text for an older pair
            // falls to the else branch and is translated anew.
            current.translationShown && (current.cachedTranslation == null || pairMatches) ->
                state.value = current.copy(translationShown = false)
            // Re-showing needs both a matching pair and stored text.
            !current.translationShown && pairMatches && current.translatedText != null ->
                state.value = current.copy(translationShown = true)
            else -> translate()
        }
    }

    /**
     * Only the pair changes; the shown text stays until the next toggle or translation.
     */
    override fun swapLanguages() {
        val current = state.value
        state.value = current.copy(from = current.to, to = current.from)
    }

    override fun setLanguage(language: LanguageData, destination: TranslateLanguageDestination) {
        val current = state.value
        state.value = when (destination) {
            TranslateLanguageDestination.FROM -> current.copy(from = language)
            TranslateLanguageDestination.TO -> current.copy(to = language)
        }
    }

    override fun isTranslationStarted(): Boolean = state.value.isInProgress

    private fun translate() {
        val invoker = accessor
        val id = messageId
        // The isInProgress check keeps a second request from starting while one runs; the text
        // itself is only checked, not sent.
        if (invoker == null || id == null || textForTranslate.isNullOrEmpty() || state.value.isInProgress) {
            return
        }
        // The pair is captured before the request, so the result is recorded for the pair asked
        // for even if the user changes languages meanwhile.
        val pair = Pair(state.value.from, state.value.to)
        state.value = state.value.copy(isInProgress = true)
        // Both extra callbacks given to access only clear isInProgress, the first also returning
        // true.
        invoker.access({ onStopped(); true }, { onStopped() }) {
            val params = TranslateLetterCommand.Params(
                AccountInfo(dataManager.currentProfileLogin, dataManager), id, pair.second.query
            )
            dataManager.translateLetter(params).future.observe(
                Schedulers.mainThread(),
                object : ObservableFuture.Observer<TranslateLetterCommand.Result?> {
                    override fun onDone(result: TranslateLetterCommand.Result?) {
                        // A null result is treated as a failure, so it clears progress and counts
                        // an error.
                        if (result == null) {
                            onFailed()
                        } else {
                            state.value = state.value.copy(
                                isInProgress = false,
                                translationShown = true,
                                translatedText = result.body,
                                cachedTranslation = pair
                            )
                        }
                    }

                    // A cancelled request clears progress without counting an error.
                    override fun onCancelled() {
                        onStopped()
                    }

                    override fun onError(e: Exception) {
                        onFailed()
                    }
                })
        }
    }

    private fun onStopped() {
        state.value = state.value.copy(isInProgress = false)
    }

    /**
     * Progress is cleared first, so a collector reacting to the new error count already sees the
     * request finished.
     */
    private fun onFailed() {
        onStopped()
        errorCount.value = errorCount.value + 1
    }

    companion object {
        /**
         * The language of a side nobody has chosen yet.
         */
        @JvmField
        val EMPTY_LANGUAGE = LanguageData(0, "", "", "")
    }
}
