/*
 * Runs the translation bar of one mail message. It binds the bar's buttons, switcher and progress
 * bar under the container and passes user actions to a TranslateSectionViewModel obtained for the
 * message id. It redraws those views whenever the view model calls onViewStateChanged with a new
 * TranslateViewState. Language choices come from a popup built on demand, whose row view ids are
 * matched against langData and the companion's languageIds. The views and langData are set only
 * when bindViews finds the container, and the listener receives the original text, the translated
 * text or an error string to display.
 */
package ru.pelraro.ui.fragments.mailbox.translate

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.widget.ContentLoadingProgressBar
import com.my.mail.R
import ru.pelraro.logic.content.InteractorAccessInvoker
import ru.pelraro.march.viewmodel.ViewModelObtainer
import ru.pelraro.ui.fragments.mailbox.mailview.TranslateSectionViewModel
import ru.pelraro.utils.SystemUtils

class TranslateSection(
    private val listener: OnTranslateListener,
    private val viewModelObtainer: ViewModelObtainer,
    messageId: String,
    accessor: InteractorAccessInvoker
) : TranslateSectionViewModel.View {

    /**
     * This object is passed as the view model's View, so state changes and errors come back
     * through onViewStateChanged and showError.
     */
    private val viewModel = viewModelObtainer
        .obtain(
            TranslateSectionViewModel::class.java,
            this,
            TranslateSectionViewModel.Params(accessor, messageId)
        )
    private var container: ViewGroup? = null
    private var fromLanguageButton: Button? = null
    private var toLanguageButton: Button? = null
    private var translationSwitcher: TextView? = null
    /**
     * Non-null while a language popup is open. showLanguageDropdown uses it to refuse a second
     * popup, and the popup's dismiss listener clears it.
     */
    private var dropdownWindow: PopupWindow? = null
    private var progressBar: ContentLoadingProgressBar? = null
    /**
     * Maps each dropdown row view id to its language data. initLanguages fills it, and
     * onLanguageOptionClick reads it.
     */
    private lateinit var langData: Map<Int, TranslateSectionViewModel.LanguageData>
    /**
     * Set in bindViews to true on non-tablets and on tablets in portrait, so the buttons show
     * shortName instead of name.
     */
    private var useShortNames = false

    private fun startTranslation() { viewModel.setTranslationEnabled(true) }
    /**
     * The listener is told to show the original before translation is disabled in the view model.
     */
    private fun cancelTranslation() { listener.showOriginal(); viewModel.setTranslationEnabled(false) }
    private fun swapLanguages() { viewModel.swapLanguages() }
    private fun toggleTranslation() { viewModel.toggleTranslation() }
    private fun selectLanguage(
        languageData: TranslateSectionViewModel.LanguageData,
        destination: TranslateSectionViewModel.TranslateLanguageDestination
    ) = viewModel.setLanguage(languageData, destination)

    // Applies the given pair only while one of the selected languages is still empty
    private fun updateLanguagePair(lngFrom: TranslateSectionViewModel.LanguageData, lngTo: TranslateSectionViewModel.LanguageData) {
        val (from, to) = viewModel.getSelectedLanguages()
        // Example: from French and to empty becomes English to Russian through initLanguages,
        // dropping French. A pair with both sides set is left unchanged.
        if (from == TranslateLetterInteractorImpl.EMPTY_LANGUAGE || to == TranslateLetterInteractorImpl.EMPTY_LANGUAGE) {
            viewModel.setLanguage(lngFrom, TranslateSectionViewModel.TranslateLanguageDestination.FROM)
            viewModel.setLanguage(lngTo, TranslateSectionViewModel.TranslateLanguageDestination.TO)
        }
    }

    override fun onViewStateChanged(viewState: TranslateLetterInteractor.TranslateViewState) {
        // Only the first three components are destructured here. When visible is false, only the
        // container is hidden, and the buttons, switcher and progress bar keep their last state.
        val (from, to, visible) = viewState
        val progress = viewState.isInProgress
        setContainerVisible(visible)
        if (visible) {
            updateLanguageButtons(from, to, progress)
            updateSwitcher(viewState, progress)
            progressBar?.let {
                if (progress) {
                    it.show()
                } else {
                    it.hide()
                }
            }
        }
    }

    private fun setContainerVisible(visible: Boolean) {
        container?.let {
            it.visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Both language buttons are disabled while a translation is in progress.
     */
    private fun updateLanguageButtons(from: TranslateSectionViewModel.LanguageData, to: TranslateSectionViewModel.LanguageData, progress: Boolean) {
        fromLanguageButton?.apply {
            text = if (useShortNames) {
                from.shortName
            } else {
                from.name
            }
            isEnabled = !progress
        }
        toLanguageButton?.apply {
            text = if (useShortNames) {
                to.shortName
            } else {
                to.name
            }
            isEnabled = !progress
        }
    }

    private fun updateSwitcher(viewState: TranslateLetterInteractor.TranslateViewState, progress: Boolean) {
        val (fromData, toData, visible, original, translatedMsg, cachedTranslation) = viewState
        // With no translated text the switcher label and the listener are left untouched, even if
        // the original flag changed.
        if (translatedMsg.isNullOrEmpty()) return
        translationSwitcher?.apply {
            isEnabled = !progress
            if (original) {
                // The translation is shown when no cached pair exists or the cached pair equals
                // the current languages. Example: cached (eng, rus) with current (eng, ger) only
                // relabels the switcher and shows nothing new.
                if (cachedTranslation == null || ((cachedTranslation.first == fromData
                                && cachedTranslation.second == toData))
                ) {
                    setText(R.string.translate_original)
                    listener.showTranslation(translatedMsg)
                } else {
                    setText(R.string.translate)
                }
            } else {
                setText(R.string.translate)
                listener.showOriginal()
            }
        }
    }

    private fun showLanguageDropdown(destination: TranslateSectionViewModel.TranslateLanguageDestination, anchorView: View) {
        // A second tap while a popup is open does nothing.
        if (dropdownWindow != null) return
        val contentView = View.inflate(anchorView.context, R.layout.translate_dropdown_window, null)
        // The content is measured first so its measured height can size the popup.
        contentView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val popup = PopupWindow(anchorView, ViewGroup.LayoutParams.WRAP_CONTENT, contentView.measuredHeight)
        val ctx = anchorView.context
        popup.contentView = contentView
        popup.isOutsideTouchable = true
        popup.isFocusable = true
        popup.elevation = ctx.resources.getDimension(R.dimen.popup_elevation)
        val (fromLng, toLng) = viewModel.getSelectedLanguages()
        val selectedId: Int
        val blockedId: Int
        // The selected id is the current language of the side being edited, and the blocked id is
        // the other side's. This keeps the same language from being chosen for both sides.
        if (destination == TranslateSectionViewModel.TranslateLanguageDestination.FROM) {
            selectedId = fromLng.id
            blockedId = toLng.id
        } else {
            selectedId = toLng.id
            blockedId = fromLng.id
        }
        // Each position is the row's index in languageIds and travels into the click listener.
        // Rows missing from the layout are skipped, and the selected and blocked rows get no click
        // listener.
        for ((position, id) in languageIds.withIndex()) {
            (contentView.findViewById(id) as TextView?)?.let {
                if (id == selectedId) {
                    it.setTextColor(ContextCompat.getColor(ctx, R.color.contrast_primary))
                }
                if (id == blockedId) {
                    it.isEnabled = false
                }
                if (id != blockedId && id != selectedId) {
                    it.setOnClickListener(TranslateLanguageClickListener(this, position, popup, destination))
                }
            }
        }
        // Clearing the field on dismiss lets the next button tap open a new popup. The field is
        // assigned only after the popup is shown.
        popup.setOnDismissListener { dropdownWindow = null }
        popup.showAsDropDown(anchorView, 0, 0)
        dropdownWindow = popup
    }

    /**
     * Closing the bar also cancels translation, so the listener switches back to the original
     * text.
     */
    fun hideChooser() {
        dropdownWindow?.dismiss()
        cancelTranslation()
    }

    fun bindViews(parentView: View) {
        container = parentView.findViewById(R.id.translate_layout)
        container?.let {
            with(it.context!!) {
                // initLanguages runs inside this block, after useShortNames is set.
                useShortNames = !SystemUtils.isTablet(this) || SystemUtils.isPortrait(this)
                initLanguages(it)
            }
            // The TO button opens its dropdown directly, while the FROM button is wired through
            // TranslateSectionClickListener.
            fromLanguageButton = (it.findViewById(R.id.from_language_button) as Button?)?.apply {
                setOnClickListener(TranslateSectionClickListener(this@TranslateSection))
            }
            toLanguageButton = (it.findViewById(R.id.to_language_button) as Button?)?.apply {
                setOnClickListener { v ->
                    showLanguageDropdown(TranslateSectionViewModel.TranslateLanguageDestination.TO, v)
                }
            }
            (it.findViewById(R.id.close_translate_chooser) as ImageView?)?.run {
                setOnClickListener { hideChooser() }
            }
            (it.findViewById(R.id.swap_translate_languages) as ImageView?)?.run {
                setOnClickListener { swapLanguages() }
            }
            translationSwitcher = (it.findViewById(R.id.translation_switcher) as TextView?)?.apply {
                setOnClickListener { toggleTranslation() }
            }
            progressBar = it.findViewById(R.id.translate_progressbar)
        }
    }

    /**
     * Nothing is reported when no container has been bound, because the message needs its context.
     */
    override fun showError() {
        container?.context?.getString(R.string.translation_error)?.let {
            listener.showTranslationError(it)
        }
    }

    /**
     * English and Russian are kept in locals so they can seed the default pair after the map is
     * built.
     */
    private fun initLanguages(view: ViewGroup) {
        with(view.context!!) {
            val eng = createLanguageData(this, R.id.lng_eng, R.string.translate_query_english, R.string.language_english, R.string.language_english_short)
            val rus = createLanguageData(this, R.id.lng_rus, R.string.translate_query_russian, R.string.language_russian, R.string.language_russian_short)
            val map = hashMapOf<Int, TranslateSectionViewModel.LanguageData>().apply {
                put(R.id.lng_eng, eng)
                put(R.id.lng_rus, rus)
                put(
                    R.id.lng_ger,
                    createLanguageData(this@with, R.id.lng_ger, R.string.translate_query_german, R.string.language_german, R.string.language_german_short)
                )
                put(
                    R.id.lng_fra,
                    createLanguageData(this@with, R.id.lng_fra, R.string.translate_query_french, R.string.language_french, R.string.language_french_short)
                )
                put(
                    R.id.lng_spa,
                    createLanguageData(this@with, R.id.lng_spa, R.string.translate_query_spanish, R.string.language_spanish, R.string.language_spanish_short)
                )
            }
            // langData is assigned before the default pair is applied, so the map is ready by the
            // time any popup can be opened.
            langData = map
            updateLanguagePair(eng, rus)
        }
    }

    /**
     * The row view id doubles as the language id, which is what showLanguageDropdown compares
     * against row ids when marking selected and blocked rows.
     */
    private fun createLanguageData(
        context: Context,
        @IdRes lngId: Int,
        @StringRes queryLanguageStringId: Int,
        @StringRes languageStringId: Int,
        @StringRes langShortStringId: Int
    ) =
        TranslateSectionViewModel.LanguageData(
            lngId,
            context.getString(queryLanguageStringId),
            context.getString(languageStringId),
            context.getString(langShortStringId)
        )

    fun translateMessage(textForTranslate: String?): Boolean {
        // Null or empty text, or a translation already started, returns false and leaves the view
        // model untouched.
        if (!textForTranslate.isNullOrEmpty() && !viewModel.isTranslationStarted()) {
            // The text is stored before translation is enabled.
            viewModel.setTextForTranslate(textForTranslate)
            startTranslation()
            return true
        }
        return false
    }

    companion object {
        /**
         * The FROM language button opens the dropdown of source languages.
         */
        @JvmStatic
        fun onFromButtonClick(section: TranslateSection, view: View) {
            section.showLanguageDropdown(TranslateSectionViewModel.TranslateLanguageDestination.FROM, view)
        }

        /**
         * A dropdown row (by its place in languageIds) selects its language for the destination and
         * closes the popup. Row ids double as keys into langData, so a row id without an entry there
         * closes the popup and changes nothing.
         */
        @JvmStatic
        fun onLanguageOptionClick(
            section: TranslateSection,
            position: Int,
            popup: PopupWindow,
            destination: TranslateSectionViewModel.TranslateLanguageDestination,
            view: View
        ) {
            section.langData[languageIds[position]]?.let { data -> section.selectLanguage(data, destination) }
            // Dismissing the popup runs its dismiss listener, which clears dropdownWindow.
            popup.dismiss()
        }

        /**
         * This order differs from the insertion order in initLanguages. Positions are both
         * produced and read against this same array, so a row and its click always refer to the
         * same id.
         */
        private val languageIds = arrayOf(R.id.lng_rus, R.id.lng_eng, R.id.lng_ger, R.id.lng_fra, R.id.lng_spa)
    }
}
