package ru.pelraro.march.internal.storage

import androidx.lifecycle.ViewModelStoreOwner

/**
 * Gives the instance of a type kept for an owner, creating it with the creator when none is kept yet.
 */
interface DependencyObtainer {

    fun <T : Any> obtain(owner: ViewModelStoreOwner, type: Class<T>, creator: Creator<T>): T

    interface Creator<T> {
        fun create(): T
    }
}
