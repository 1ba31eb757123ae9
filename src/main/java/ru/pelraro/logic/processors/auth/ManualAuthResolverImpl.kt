package ru.pelraro.logic.processors.auth

import androidx.fragment.app.FragmentActivity
import java.lang.ref.WeakReference

/**
 * Shows the sign-in dialog over the fragment activity attached last. The activity is held weakly,
 * so the resolver (a singleton) does not keep it alive.
 */
class ManualAuthResolverImpl(private val authDialog: AuthDialogImpl) : ManualAuthResolver {

    private var activity: WeakReference<FragmentActivity>? = null

    override fun attachActivity(activity: FragmentActivity) {
        this.activity = WeakReference(activity)
    }
}
