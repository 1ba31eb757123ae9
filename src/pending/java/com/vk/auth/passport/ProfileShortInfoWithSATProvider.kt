/*
 * Loads the user's short profile info, using a superapp token (SAT) from the shared token manager
 * when one is available and the auth model's user info when it is not. The resulting
 * ProfileProviderData carries the token used, so validateSAT can check that same token later. A
 * throwable that matches isSATError, meaning API code 100 with "SAT" in the message, makes
 * invalidateTokenOnError report that token to the manager. getProfileShortInfo and validateSAT
 * then rebuild their chain once with forceNew set to true.
 */
package com.vk.auth.passport

import com.vk.api.sdk.exceptions.VKApiExecutionException
import com.vk.auth.main.VkClientAuthLib
import com.vk.core.util.Optional
import com.vk.superapp.api.dto.auth.VkAuthValidateSuperappTokenResponse
import com.vk.superapp.bridges.superappApi
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers

internal class ProfileShortInfoWithSATProvider : VkPassportContract.ProfileProvider {

    /**
     * The same manager both supplies tokens and is told which token was rejected.
     */
    private val superappTokenManager = VkClientAuthLib.superappTokenManager

    override fun getProfileShortInfo(): Single<VkPassportContract.ProfileProviderData> {
        // The first attempt passes false; the single retry below passes true.
        return createSATSingle(false)
            .y {
                if (it.isSATError()) {
                    createSATSingle(true)
                } else {
                    Single.q(it)
                }
            }
    }

    /**
     * isRetry only decides how the token is fetched; the chain built is the same in both cases.
     */
    private fun createSATSingle(isRetry: Boolean): Single<VkPassportContract.ProfileProviderData> {
        return fetchSuperappTokenSingle(isRetry)
            .E(Schedulers.c())
            .r { satOpt ->
                val sat = satOpt.value
                // With a token, the account API result is paired with that token; without one, the
                // auth model's info is paired with null, and validateSAT will refuse it.
                if (sat != null) {
                    superappApi.account.sendGetProfileShortInfo(superappToken = sat)
                        .invalidateTokenOnError(sat)
                        .v { profileShortInfo ->
                            VkPassportContract.ProfileProviderData(profileShortInfo, sat)
                        }
                } else {
                    VkClientAuthLib.authModel.loadUserInfo().v { profileShortInfo ->
                        VkPassportContract.ProfileProviderData(profileShortInfo, null)
                    }
                }
            }
    }

    private fun fetchSuperappTokenSingle(forceNew: Boolean): Single<Optional<String>> {
        // The manager may return no token, so callers read the Optional's value and branch on
        // null.
        return Single.t { Optional.of(superappTokenManager.getSuperappToken(forceNew)) }
    }

    override fun validateSAT(
        data: VkPassportContract.ProfileProviderData
    ): Single<Pair<VkAuthValidateSuperappTokenResponse, VkPassportContract.ProfileProviderData>> {
        // Data loaded without a token cannot be validated, so this gives an IllegalStateException
        // without calling the API.
        val sat = data.superappToken
            ?: return Single.q(IllegalStateException("SAT is null"))

        return superappApi.auth.validateSuperappToken(sat)
            .invalidateTokenOnError(sat)
            .v { it to data }
            .y { t ->
                if (t.isSATError()) {
                    // A SAT error reloads the profile with a forced new token and validates that
                    // new token, pairing the response with the new data; no further retry follows.
                    createSATSingle(true)
                        .r { newData ->
                            val newSat = newData.superappToken
                            if (newSat != null) {
                                superappApi.auth.validateSuperappToken(newSat)
                                    .invalidateTokenOnError(newSat)
                                    .v { it to newData }
                            } else {
                                // If the reload still yields no token, the original SAT error t is
                                // kept.
                                Single.q(t)
                            }
                        }
                } else {
                    Single.q(t)
                }
            }
    }

    private fun <T> Single<T>.invalidateTokenOnError(sat: String): Single<T> {
        // Reports the exact token sent with this request, not whatever token the manager holds
        // when the error arrives.
        return l { t ->
            if (t.isSATError()) {
                superappTokenManager.onInvalidSuperappToken(sat)
            }
        }
    }

    companion object {

        fun Throwable.isSATError(): Boolean {
            // Returns false for any other exception type, any other code, or a null message; for
            // example, code 100 with a message containing "SAT" gives true, and code 5 gives
            // false.
            return (this as? VKApiExecutionException)?.let { it.code == 100 && it.errorMsg?.contains("SAT") == true } ?: false
        }
    }
}
