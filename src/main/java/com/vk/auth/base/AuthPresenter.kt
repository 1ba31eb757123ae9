package com.vk.auth.base

/**
 * Drives one screen of the auth flows; the screen gives itself with [attachView] once it is shown.
 */
interface AuthPresenter<V : AuthView> {

    fun attachView(view: V)
}
