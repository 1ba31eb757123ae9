/*
 * Process-wide holder of mutable callback references. A caller sets them before a screen exists,
 * and the screen reads them when it is created.
 */
package ru.pelraro.credentialsexchanger.data

import ru.pelraro.credentialsexchanger.core.VkAuthListener
import ru.pelraro.credentialsexchanger.presentation.fragment.BindEmailFragment
import ru.pelraro.credentialsexchanger.presentation.fragment.ChoiceFragment
import ru.pelraro.credentialsexchanger.presentation.fragment.EsiaAuthFragment

object CallbackHolder {

    var vkAuthListener: VkAuthListener? = null

    var finishCallback: (() -> Unit)? = null

    var choiceCallback: ChoiceFragment.ChoiceFragmentCallback? = null

    /**
     * BindEmailFragment reads this once in onCreate, so it must be set before that fragment is
     * created. That fragment's final onDestroy nulls it through clear.
     */
    var bindCallback: BindEmailFragment.BindFragmentCallback? = null

    var esiaAuthCallback: EsiaAuthFragment.EsiaAuthFragmentCallback? = null

    // Drops the screen callbacks; the VK auth listener is kept.
    fun clear() {
        finishCallback = null
        choiceCallback = null
        bindCallback = null
        esiaAuthCallback = null
    }

}
