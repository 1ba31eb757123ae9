/*
 * Declares a store of remembered accounts: a cache read with no arguments, sync and async loads
 * that take a Context, and save, update, delete and logout calls. The mutating calls report
 * success as a Boolean and are annotated for worker threads. UserEntry holds the account data and
 * a login timestamp that only its secondary constructor can set. ProfileType maps integer codes to
 * profile kinds. DUMMY implements every call as a no-op.
 */
package com.vk.auth.main

import android.content.Context
import androidx.annotation.AnyThread
import androidx.annotation.RestrictTo
import androidx.annotation.WorkerThread
import com.vk.dto.common.id.UserId
import io.reactivex.rxjava3.core.Single

interface UsersStore {

    fun loadUsersFromCache(): List<UserEntry>

    @WorkerThread
    fun loadUsersSync(context: Context): List<UserEntry>

    @WorkerThread
    fun loadUsersAsync(context: Context): Single<List<UserEntry>>

    /**
     * @return true if the save was successful, otherwise return false
     */
    @WorkerThread
    fun save(context: Context, userEntry: UserEntry): Boolean

    /**
     * @return true if the update was successful, otherwise return false
     */
    @WorkerThread
    fun update(context: Context, userId: UserId, name: String, avatar: String?, exchangeToken: String): Boolean

    /**
     * @return true if the delete was successful, otherwise return false
     */
    @WorkerThread
    fun delete(context: Context, userId: UserId): Boolean

    @WorkerThread
    fun deleteWithTimeDeleteBefore(context: Context, timeDeleteBefore: Long): Boolean

    @WorkerThread
    fun onLogout(context: Context, userId: UserId): Boolean

    data class UserEntry @AnyThread internal constructor(
        val userId: UserId,
        val name: String,
        val avatar: String?,
        val exchangeToken: String,
        val loggedIn: Boolean,
        val profileType: ProfileType = ProfileType.MAIN
    ) {
        /**
         * Declared in the body rather than the primary constructor, so the generated equals,
         * hashCode, copy and toString ignore it; it stays 0 unless the secondary constructor is
         * used.
         */
        var lastLogInTimeStamp: Long = 0
            private set

        @AnyThread
        internal constructor(userId: UserId, name: String, avatar: String?, exchangeToken: String, loggedIn: Boolean, lastLogInTimeStamp: Long, profileType: ProfileType) : this(userId, name, avatar, exchangeToken, loggedIn, profileType) {
            this.lastLogInTimeStamp = lastLogInTimeStamp
        }

        enum class ProfileType(val code: Int) {
            MAIN(0),
            PROMO(1),
            EDU(2);

            fun isEdu() = this == EDU

            companion object {
                /**
                 * Linear search over the three entries; an unknown code such as 5 falls back to
                 * MAIN instead of throwing.
                 */
                fun getByCode(code: Int): ProfileType = values().find { it.code == code } ?: MAIN
            }
        }
    }

    companion object {
        /**
         * No-op implementation.
         */
        @get:RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        val DUMMY: UsersStore = object : UsersStore {
            override fun loadUsersFromCache(): List<UserEntry> = emptyList()

            override fun loadUsersSync(context: Context): List<UserEntry> = emptyList()

            // A never-completing Single: subscribers get neither a value nor an error, unlike the
            // empty list returned by the sync and cache loads.
            override fun loadUsersAsync(context: Context): Single<List<UserEntry>> = Single.never()

            // Every mutating call returns false, which the interface documents as a failed
            // operation.
            override fun save(context: Context, userEntry: UserEntry) = false

            override fun update(context: Context, userId: UserId, name: String, avatar: String?, exchangeToken: String) = false

            override fun delete(context: Context, userId: UserId) = false

            override fun deleteWithTimeDeleteBefore(context: Context, timeDeleteBefore: Long): Boolean = false

            override fun onLogout(context: Context, userId: UserId): Boolean = false
        }
    }

}
