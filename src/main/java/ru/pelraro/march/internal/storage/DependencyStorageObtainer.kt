package ru.pelraro.march.internal.storage

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * Keeps the instances in the owner's ViewModelStore, so they outlive a configuration change of an
 * activity and are dropped when it finishes.
 */
object DependencyStorageObtainer : DependencyObtainer {

    override fun <T : Any> obtain(owner: ViewModelStoreOwner, type: Class<T>, creator: DependencyObtainer.Creator<T>): T {
        val storage = ViewModelProvider(owner, ViewModelProvider.NewInstanceFactory()).get(DependencyStorage::class.java)
        return storage.obtain(type, creator)
    }

    class DependencyStorage : ViewModel() {

        private val dependencies = HashMap<Class<*>, Any>()

        fun <T : Any> obtain(type: Class<T>, creator: DependencyObtainer.Creator<T>): T {
            val kept = dependencies[type]
            if (kept != null) {
                return type.cast(kept)!!
            }
            val created = creator.create()
            dependencies[type] = created
            return created
        }
    }
}
