package ru.pelraro.util.push

import android.content.Context

import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import ru.pelraro.util.push.apps.state.provider.CurrentStateProviderImpl

/**
 * Keeps the push server's view of the portal apps' notifications in line with the app's: when
 * the state changed since the last sync was asked for, the sync work ([syncWorker]) is enqueued
 * (a pending one is replaced).
 */
class PusherTransport(context: Context, private val syncWorker: Class<out ListenableWorker>) {

    private val appContext = context.applicationContext
    private val preferences = appContext.getSharedPreferences("pusher_transport", Context.MODE_PRIVATE)

    fun syncPortalAppsIfNeeded() {
        val state = CurrentStateProviderImpl(appContext).getCurrentState().toString()
        if (state == preferences.getString(KEY_SYNCED_STATE, null)) {
            return
        }
        WorkManager.getInstance(appContext).enqueueUniqueWork(WORK_NAME, ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequest.Builder(syncWorker).build())
        preferences.edit().putString(KEY_SYNCED_STATE, state).apply()
    }

    private companion object {
        const val KEY_SYNCED_STATE = "synced_portal_apps_state"
        const val WORK_NAME = "sync_portal_apps_push_settings"
    }
}
