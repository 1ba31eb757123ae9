package ru.pelraro.ui.fragments.mailbox.mailview

import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.viewmodel.BaseViewModel
import ru.pelraro.ui.fragments.mailbox.translate.TranslateLetterInteractor
import javax.inject.Inject

/**
 * The translate section of a letter: hands the section's requests to the interactor and gives the
 * section every new view state and every failed translation.
 */
@HiltViewModel
class TranslateSectionViewModel @Inject constructor(
    private val translateLetterInteractor: TranslateLetterInteractor
) : BaseViewModel<TranslateSectionViewModel.View, TranslateSectionViewModel.Params>() {

    interface View {
        fun onViewStateChanged(viewState: TranslateLetterInteractor.TranslateViewState)

        fun showError()
    }

    data class Params(val accessor: InteractorAccessInvoker, val messageId: String)

    /**
     * A language the letter can be translated from or to: the row id in the chooser, the code the
     * service takes, and the full and short names shown on the buttons.
     */
    data class LanguageData(val id: Int, val query: String, val name: String, val shortName: String)

    enum class TranslateLanguageDestination { FROM, TO }

    private val viewState = uiState(translateLetterInteractor.viewState.value) { view, state ->
        view.onViewStateChanged(state)
    }

    private val error = uiEvent<Int> { view, _ -> view.showError() }

    override fun onCreate(params: Params) {
        translateLetterInteractor.init(params.accessor, params.messageId)
        viewModelScope.launch {
            translateLetterInteractor.viewState.collect { viewState.value = it }
        }
        viewModelScope.launch {
            // The count starts at 0 before any failure, so only later values are errors.
            translateLetterInteractor.errors.drop(1).collect { error.value = it }
        }
    }

    fun setTranslationEnabled(enabled: Boolean) = translateLetterInteractor.setTranslationEnabled(enabled)

    fun swapLanguages() = translateLetterInteractor.swapLanguages()

    fun toggleTranslation() = translateLetterInteractor.toggleTranslation()

    fun setLanguage(language: LanguageData, destination: TranslateLanguageDestination) =
        translateLetterInteractor.setLanguage(language, destination)

    fun getSelectedLanguages(): Pair<LanguageData, LanguageData> {
        val state = translateLetterInteractor.viewState.value
        return Pair(state.from, state.to)
    }

    fun isTranslationStarted(): Boolean = translateLetterInteractor.isTranslationStarted()

    fun setTextForTranslate(text: String) = translateLetterInteractor.setTextForTranslate(text)
}
