/*
 * Connects one device sensor to the web app through the bridge; the companion factories build the
 * accelerometer, orientation or gyroscope variant with its method types, event, support check,
 * stream source and JSON mapper. startObserving checks the context, sensor support and refresh
 * rate, subscribes, then reports success, and emitSensorEvent forwards readings as the configured
 * event. stopObserving and release dispose the subscription. All subscription changes run inside
 * UI-thread blocks, so the public methods may be called from any thread.
 */
package com.vk.superapp.browser.internal.bridges.js.features

import android.content.Context
import androidx.annotation.AnyThread
import com.vk.core.extensions.getIntOrNull
import com.vk.superapp.browser.internal.bridges.BaseWebBridge
import com.vk.superapp.browser.internal.bridges.JsApiEvent
import com.vk.superapp.browser.internal.bridges.JsApiMethodType
import com.vk.superapp.browser.internal.bridges.js.JsVkBrowserCoreBridge
import com.vk.superapp.browser.utils.sensor.Vector3D
import com.vk.superapp.browser.utils.sensor.hasAccelerometerSensor
import com.vk.superapp.browser.utils.sensor.hasGyroscopeSensor
import com.vk.superapp.browser.utils.sensor.hasOrientationSensor
import com.vk.superapp.browser.utils.sensor.observeAcceleration
import com.vk.superapp.browser.utils.sensor.observeAngularVelocity
import com.vk.superapp.browser.utils.sensor.observeOrientation
import com.vk.superapp.core.errors.VkAppsErrors
import com.vk.superapp.core.utils.ThreadUtils
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.disposables.Disposable
import org.json.JSONObject

@AnyThread
internal class JsSensorDelegate<D> private constructor(
    private val bridge: JsVkBrowserCoreBridge,
    private val startMethod: JsApiMethodType,
    private val stopMethod: JsApiMethodType,
    private val event: JsApiEvent,
    private val sensorSupportCheck: Context.() -> Boolean,
    private val sensorSource: Context.(Int) -> Flowable<D>,
    private val toJson: (D) -> JSONObject
) {
    /**
     * The single live sensor subscription, null when not observing; it is read and written only
     * inside UI-thread blocks.
     */
    private var disposable: Disposable? = null

    private fun subscribeToSensor(context: Context, refreshRateMillis: Int) {
        // The source receives refreshRateMillis times 1000, so the default 1000 becomes 1000000
        // and the minimum 20 becomes 20000.
        val newDisposable = context.sensorSource(refreshRateMillis * 1000)
            .h()
            .C()
            .w(AndroidSchedulers.mainThread())
            .k(::emitSensorEvent)
            .subscribe(::consumeValue, ::consumeError)

        // The old subscription is disposed only after the new one is built, so a repeated start
        // replaces the stream rather than stacking a second one.
        disposable?.dispose()
        disposable = newDisposable
    }

    /**
     * Sends one reading as the configured event, serialized by the factory's toJson mapper.
     */
    private fun emitSensorEvent(data: D) = bridge.sendEventInstantly(event, data.toJson())

    private fun consumeValue(value: Any?) {}

    private fun consumeError(error: Throwable) {}

    /**
     * Disposes the subscription without sending any result to the web app, unlike stopObserving.
     */
    fun release() {
        ThreadUtils.runUiThread {
            disposable?.dispose()
            disposable = null
        }
    }

    fun startObserving(params: String?) {
        ThreadUtils.runUiThread {
            try {
                // A missing context throws here and is reported by the catch below as a failed
                // start.
                val context = bridge.context ?: throw IllegalStateException("The bridge has no context")

                if (!context.sensorSupportCheck()) {
                    bridge.sendEventFailed(startMethod, VkAppsErrors.Client.UNSUPPORTED_PLATFORM)
                    return@runUiThread
                }

                // Null params give a null rate; a malformed JSON string throws and ends in the
                // catch.
                val refreshRate = params?.let { JSONObject(it).getIntOrNull("refresh_rate") }

                // Only a supplied rate is checked: 10 or 1500 fail with INVALID_PARAMS, while an
                // absent rate falls back to 1000.
                if (refreshRate != null && !refreshRate.isValidRefreshRate()) {
                    bridge.sendEventFailed(startMethod, VkAppsErrors.Client.INVALID_PARAMS)
                    return@runUiThread
                }

                subscribeToSensor(context, refreshRate ?: 1000)

                bridge.sendEventSuccess(startMethod, BaseWebBridge.createSuccessData())
            } catch (e: Throwable) {
                bridge.sendEventFailed(startMethod, e)
            }
        }
    }

    fun stopObserving() {
        ThreadUtils.runUiThread {
            try {
                disposable?.dispose()
                disposable = null
                // Reports success even when nothing was being observed.
                bridge.sendEventSuccess(stopMethod, BaseWebBridge.createSuccessData())
            } catch (e: Throwable) {
                bridge.sendEventFailed(stopMethod, e)
            }
        }
    }

    companion object {
        /**
         * The range is inclusive, so both 20 and 1000 are accepted.
         */
        private fun Int.isValidRefreshRate(): Boolean = this in 20..1000

        fun ofAccelerometer(bridge: JsVkBrowserCoreBridge) =
            JsSensorDelegate(
                bridge,
                JsApiMethodType.ACCELEROMETER_START,
                JsApiMethodType.ACCELEROMETER_STOP,
                JsApiEvent.ACCELEROMETER_CHANGED,
                Context::hasAccelerometerSensor,
                Context::observeAcceleration,
                { JSONObject().apply { put("x", it.x); put("y", it.y); put("z", it.z) } }
            )

        /**
         * Names the reading's x, y and z as alpha, beta and gamma in the event JSON.
         */
        fun ofDeviceMotion(bridge: JsVkBrowserCoreBridge) =
            JsSensorDelegate(
                bridge,
                JsApiMethodType.DEVICE_MOTION_START,
                JsApiMethodType.DEVICE_MOTION_STOP,
                JsApiEvent.DEVICE_MOTION_CHANGED,
                Context::hasOrientationSensor,
                Context::observeOrientation,
                { JSONObject().apply { put("alpha", it.x); put("beta", it.y); put("gamma", it.z) } }
            )

        fun ofGyroscope(bridge: JsVkBrowserCoreBridge) =
            JsSensorDelegate(
                bridge,
                JsApiMethodType.GYROSCOPE_START,
                JsApiMethodType.GYROSCOPE_STOP,
                JsApiEvent.GYROSCOPE_CHANGED,
                Context::hasGyroscopeSensor,
                Context::observeAngularVelocity,
                { JSONObject().apply { put("x", it.x); put("y", it.y); put("z", it.z) } }
            )
    }
}
