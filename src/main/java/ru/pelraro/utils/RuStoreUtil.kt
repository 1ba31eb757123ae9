package ru.pelraro.utils

import android.content.Context
import android.content.pm.PackageInfo
import kotlin.jvm.JvmOverloads
import kotlin.jvm.JvmStatic
import ru.pelraro.utils.safeutils.PackageManagerUtil

object RuStoreUtil {
    /**
     * Проверяет, установлен ли RuStore.
     *
     * @param context контекст
     * @param checkThatVersionAtLeast минимальная версия RuStore или null, если версия не важна
     * @return true, если RuStore установлен (и его версия не ниже указанной), иначе false
     */
    @JvmStatic
    @JvmOverloads
    fun isRuStoreInstalled(context: Context, checkThatVersionAtLeast: Long? = null): Boolean {
        // Looks up the "ru.vk.store" package with flags 0; a null result means it is not
        // installed.
        val packageInfoAlt = PackageManagerUtil.from(context).getPackageInfo(
            "ru.vk.store",
            0
        ).withDefault(null).get() as PackageInfo?
        return packageInfoAlt != null && (checkThatVersionAtLeast == null || packageInfoAlt.versionCode >= checkThatVersionAtLeast)
    }
}
