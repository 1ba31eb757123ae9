package ru.pelraro.calls

import android.content.Context

/**
 * The ringing coordinator the calls module builds: it keeps only the application context.
 */
class CallsRingingCoordinatorStub(private val context: Context) : CallsRingingCoordinator
