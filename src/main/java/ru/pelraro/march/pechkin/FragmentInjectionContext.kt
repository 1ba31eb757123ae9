package ru.pelraro.march.pechkin

import androidx.fragment.app.Fragment

/**
 * What a fragment-scoped binding is created against: the fragment and the application context.
 */
class FragmentInjectionContext(
    val fragment: Fragment,
    val appContext: AppInjectionContext
)
