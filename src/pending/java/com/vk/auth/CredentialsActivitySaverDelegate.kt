/*
 * Sits between an auth activity and a credentials saver: on auth it first asks the saver to store
 * the credentials and holds back the auth result until saving ends with success, failure or an
 * activity result for its request code. Sign-up data that arrives while saving is pending is
 * buffered too. Once saving ends, both are forwarded to the activity and the state is cleared. The
 * pending state survives activity recreation through the saved instance bundle, and onCreate must
 * run before onAuth so the saver exists.
 */
package com.vk.auth

import android.content.Intent
import android.os.Bundle
import com.vk.auth.api.models.AuthResult
import com.vk.auth.credentials.VkCredentialsManager
import com.vk.auth.internal.AuthLibBridge
import com.vk.auth.main.SignUpData
import com.vk.superapp.core.utils.VKCLogger

class CredentialsActivitySaverDelegate(private val activity: DefaultAuthActivity) {

    private var savingStarted: Boolean = false
    private var credentialsSaver: VkCredentialsManager.Saver? = null
    private var authResult: AuthResult? = null
    private var userId: Long = 0
    private var signInData: SignUpData? = null

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            CREDENTIALS_SAVE_REQUEST_CODE -> {
                // Either this or a saver callback flushes the buffered results; the flush clears
                // all state, so a second call forwards nothing.
                processWaitingCredentialsSaving()
            }
        }
    }

    fun onAuth(authResult: AuthResult) {
        // A second auth that arrives while saving is pending is dropped, not forwarded.
        if (savingStarted) return
        val saver = credentialsSaver
        val authCredentials = authResult.authCredentials
        // With no credentials or no saver (no credentials manager available), the result goes
        // straight to the activity and nothing is buffered.
        if (authCredentials != null && saver != null) {
            savingStarted = true
            this.authResult = authResult
            saver.saveCredentials(
                CREDENTIALS_SAVE_REQUEST_CODE,
                authCredentials,
                {
                    processWaitingCredentialsSaving()
                },
                { error ->
                    VKCLogger.e(error)
                    processWaitingCredentialsSaving()
                }
            )
        } else {
            activity.onAuth(authResult)
        }
    }

    fun onCreate(savedState: Bundle?) {
        credentialsSaver = AuthLibBridge.credentialsManager?.createSaver(activity)
        // Restoring savingStarted keeps later sign-up data buffered after recreation until the
        // request code's activity result arrives.
        savingStarted = savedState?.getBoolean(STATE_SAVING_STARTED) ?: false
        authResult = savedState?.getParcelable(STATE_AUTH_RESULT)
        userId = savedState?.getLong(STATE_USER_ID) ?: 0
        signInData = savedState?.getParcelable(STATE_SIGN_UP_DATA)
    }

    fun onSaveInstanceState(outState: Bundle) {
        outState.putBoolean(STATE_SAVING_STARTED, savingStarted)
        outState.putParcelable(STATE_AUTH_RESULT, authResult)
        outState.putLong(STATE_USER_ID, userId)
        outState.putParcelable(STATE_SIGN_UP_DATA, signInData)
    }

    fun onSignUp(userId: Long, signUpData: SignUpData) {
        if (savingStarted) {
            this.userId = userId
            this.signInData = signUpData
        } else {
            activity.onSignUp(userId, signUpData)
            this.signInData = null
            this.userId = 0
        }
    }

    /**
     * Auth is forwarded before sign-up, then every pending field is reset so the next auth can
     * start saving again.
     */
    private fun processWaitingCredentialsSaving() {
        authResult?.let { authResult ->
            activity.onAuth(authResult)
        }
        signInData?.let { signInData ->
            activity.onSignUp(userId, signInData)
        }
        savingStarted = false
        this.authResult = null
        userId = 0
        signInData = null
    }

    companion object {
        private const val CREDENTIALS_SAVE_REQUEST_CODE = 13573
        private const val STATE_SAVING_STARTED = "CredentialsActivitySaverDelegate_savingStarted"
        private const val STATE_AUTH_RESULT = "CredentialsActivitySaverDelegate_authResult"
        private const val STATE_USER_ID = "CredentialsActivitySaverDelegate_userId"
        private const val STATE_SIGN_UP_DATA = "CredentialsActivitySaverDelegate_signUpData"
    }
}
