/*
 * Builds item interactors over the default SharedPreferences of the fragment's context. Each
 * request goes through the fragment-scoped obtainer's acquire, with the implementation class and
 * preference key as arguments and a lambda that constructs the implementation. Construct this
 * factory only while the fragment has a context, since both fields are read immediately.
 */
package ru.pelraro.settings.items

import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.fragment.app.Fragment
import ru.pelraro.march.interactor.InteractorObtainer
import ru.pelraro.march.interactor.InteractorObtainers
import ru.pelraro.settings.items.checkbox.CheckboxInteractor
import ru.pelraro.settings.items.checkbox.CheckboxInteractorImpl
import ru.pelraro.settings.items.list.ListItemInteractor
import ru.pelraro.settings.items.list.ListItemInteractorImpl
import ru.pelraro.settings.items.statefultext.StatefulTextItemInteractor
import ru.pelraro.settings.items.statefultext.StatefulTextItemInteractorImpl

internal open class ItemsInteractorFactoryImpl(fragment: Fragment) : ItemsInteractorFactory {
    /**
     * Every interactor request from this factory goes through this one obtainer, tied to the
     * fragment.
     */
    val interactorObtainer: InteractorObtainer = InteractorObtainers.inFragment(fragment)
    /**
     * Read once at construction and handed to every interactor built here.
     */
    val preferences: SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(fragment.context)!!

    override fun createStatefulTextItemInteractor(prefKey: String): StatefulTextItemInteractor {
        // The lambda only describes construction; whether it runs is decided by acquire.
        return interactorObtainer.acquire(StatefulTextItemInteractorImpl::class.java, prefKey) {
            StatefulTextItemInteractorImpl(preferences, prefKey)
        }
    }

    override fun createCheckboxItemInteractor(prefKey: String, defaultValue: Boolean): CheckboxInteractor {
        return interactorObtainer.acquire(CheckboxInteractorImpl::class.java, prefKey) {
            CheckboxInteractorImpl(preferences, prefKey, defaultValue)
        }
    }

    override fun createListItemInteractor(prefKey: String, defaultValue: String): ListItemInteractor {
        // defaultValue reaches only the constructor, not the arguments passed to acquire.
        return interactorObtainer.acquire(ListItemInteractorImpl::class.java, prefKey) {
            ListItemInteractorImpl(preferences, prefKey, defaultValue)
        }
    }
}
