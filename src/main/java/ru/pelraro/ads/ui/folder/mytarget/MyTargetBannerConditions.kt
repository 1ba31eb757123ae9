package ru.pelraro.ads.ui.folder.mytarget

import android.content.Context

/**
 * Preconditions a myTarget banner must meet before it is requested; when they are not met the
 * binder reports getFailureReason() instead of loading.
 */
interface MyTargetBannerConditions {
    fun isMet(context: Context): Boolean

    fun getFailureReason(): String
}

/**
 * No preconditions: always met, so there is never a failure to report.
 */
object NoConditions : MyTargetBannerConditions {
    override fun isMet(context: Context): Boolean = true

    override fun getFailureReason(): String = ""
}
