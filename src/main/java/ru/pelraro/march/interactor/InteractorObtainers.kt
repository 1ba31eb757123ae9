package ru.pelraro.march.interactor

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

object InteractorObtainers {

    /** Interactors kept in owner's own store (an activity's, or a fragment's). */
    @JvmStatic
    fun from(owner: ViewModelStoreOwner): InteractorObtainer = InteractorObtainer(owner)

    @JvmStatic
    fun inFragment(fragment: Fragment): InteractorObtainer = from(fragment)
}
