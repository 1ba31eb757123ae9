/*
 * Exposes Android sensors as RxJava Flowables and checks whether a default sensor of a given type
 * exists. Each public observer goes through observeSensor. That builds a Flowable whose
 * subscription registers a SensorEventListener through registerSensorListener. Disposing the
 * subscription unregisters the listener. Each event is mapped to a value, and events that map to
 * null are dropped. The output is throttled using the sampling period in microseconds. Orientation
 * combines the accelerometer and magnetometer streams and turns them into three angles.
 */
package com.vk.superapp.browser.utils.sensor

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.FlowableEmitter
import io.reactivex.rxjava3.disposables.Disposable
import java.util.concurrent.TimeUnit

fun Context.hasAccelerometerSensor(): Boolean = hasSensor(Sensor.TYPE_ACCELEROMETER)
fun Context.hasGravitySensor(): Boolean = hasSensor(Sensor.TYPE_GRAVITY)
fun Context.hasGyroscopeSensor(): Boolean = hasSensor(Sensor.TYPE_GYROSCOPE)
fun Context.hasLinearAccelerometerSensor(): Boolean = hasSensor(Sensor.TYPE_LINEAR_ACCELERATION)

/**
 * Both sensors are required because observeOrientation combines the acceleration and geomagnetic
 * streams.
 */
fun Context.hasOrientationSensor(): Boolean =
	hasSensor(Sensor.TYPE_ACCELEROMETER) && hasSensor(Sensor.TYPE_MAGNETIC_FIELD)

fun Context.observeAcceleration(delay: Int = SensorManager.SENSOR_DELAY_NORMAL): Flowable<Vector3D> =
	observeVector3D(delay, Sensor.TYPE_ACCELEROMETER, ::Vector3D)

fun Context.observeTimestampedAcceleration(
	delay: Int = SensorManager.SENSOR_DELAY_NORMAL
): Flowable<TimestampedValue<Vector3D>> =
	observeSensor(Sensor.TYPE_ACCELEROMETER, delay, TimestampedVector3DMapper)

fun Context.observeAngularVelocity(
	delay: Int = SensorManager.SENSOR_DELAY_NORMAL
): Flowable<Vector3D> =
	observeVector3D(delay, Sensor.TYPE_GYROSCOPE, ::Vector3D)

fun Context.observeGeomagneticFieldStrength(
	delay: Int = SensorManager.SENSOR_DELAY_NORMAL
): Flowable<Vector3D> =
	observeVector3D(delay, Sensor.TYPE_MAGNETIC_FIELD, ::Vector3D)

fun Context.observeGravity(
	delay: Int = SensorManager.SENSOR_DELAY_NORMAL
): Flowable<Vector3D> =
	observeVector3D(delay, Sensor.TYPE_GRAVITY, ::Vector3D)

fun Context.observeOrientation(
	delay: Int = SensorManager.SENSOR_DELAY_NORMAL
): Flowable<Vector3D> {
	// These buffers are allocated once per observeOrientation call and reused for every combined
	// event. All subscribers of the returned Flowable share them.
	val angle = FloatArray(3)
	val orientationMatrix = FloatArray(9)
	// combineLatest emits only after both sources have produced at least one value. After that,
	// every new reading from either source is paired with the latest reading from the other.
	return Flowable.combineLatest(
		observeAcceleration(delay),
		observeGeomagneticFieldStrength(delay)
	) { acceleration, geomagneticFieldStrength ->
		SensorManager.getRotationMatrix(
			/* R = */ orientationMatrix,
			/* I = */ null,
			/* gravity = */ acceleration.toArray(),
			/* geomagnetic = */ geomagneticFieldStrength.toArray()
		)
		// Writes the azimuth, pitch and roll, in radians, into angle, in that order.
		SensorManager.getOrientation(orientationMatrix, angle)
		Vector3D(angle[0], angle[1], angle[2])
	}
	.throttleLatest(delay.toLong(), TimeUnit.MICROSECONDS)
}

fun Context.observeTimestampedLinearAcceleration(
	delay: Int = SensorManager.SENSOR_DELAY_NORMAL
): Flowable<TimestampedValue<Vector3D>> =
	observeSensor(Sensor.TYPE_LINEAR_ACCELERATION, delay, TimestampedVector3DMapper)

private inline fun <reified D : Any> Context.observeSensor(
	sensorType: Int,
	samplingPeriod: Int,
	noinline mapper: SensorEvent.() -> D?
): Flowable<D> {
	// If the sensor service is unavailable, the Flowable completes at once with no items, and no
	// listener is ever registered.
	val manager = getSystemService(Context.SENSOR_SERVICE) as? SensorManager
		?: return Flowable.empty()

	return Flowable
		.create<D>({ emitter ->
			registerSensorListener(
				sensorManager = manager,
				sensorType = sensorType,
				sensorSamplingPeriod = samplingPeriod,
				mapper = mapper,
				emitter = emitter
			)
		}, BackpressureStrategy.MISSING)
		.throttleLatest(samplingPeriod.toLong(), TimeUnit.MICROSECONDS)
}

@Suppress("SameParameterValue")
private fun Context.observeVector3D(
	samplingPeriod: Int,
	sensorType: Int,
	mapper: (Float, Float, Float) -> Vector3D
): Flowable<Vector3D> =
	observeSensor(sensorType, samplingPeriod) {
		// Events with a null value array or fewer than three values map to null, and the listener
		// skips them.
		if (values != null && values.size >= 3) {
			mapper(values[0], values[1], values[2])
		} else null
	}

private inline fun <reified D : Any> registerSensorListener(
	sensorManager: SensorManager,
	sensorType: Int,
	sensorSamplingPeriod: Int,
	crossinline mapper: SensorEvent.() -> D?,
	emitter: FlowableEmitter<D>
) {
	val sensorEventListener =
		object : SensorEventListener {
			override fun onSensorChanged(event: SensorEvent?) {
				// Only events from the requested sensor type are mapped and emitted.
				if (event?.sensor != null && event.sensor.type == sensorType) {
					event
						.mapper()
						?.let(emitter::onNext)
				}
			}

			override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
		}
	// Registration is skipped if the subscriber has already cancelled. The disposable is still
	// attached below.
	if (!emitter.isCancelled) {
		sensorManager.registerListener(
			sensorEventListener,
			sensorManager.getDefaultSensor(sensorType),
			sensorSamplingPeriod
		)
	}
	// Cancelling or disposing the subscription runs this action, so the listener stays registered
	// only while someone is subscribed.
	emitter.setDisposable(Disposable.fromAction {
		unregisterSensorListener(
			sensorManager = sensorManager,
			sensorEventListener = sensorEventListener
		)
	})
}

private fun unregisterSensorListener(
	sensorManager: SensorManager,
	sensorEventListener: SensorEventListener
) {
	sensorManager.unregisterListener(sensorEventListener)
}

/**
 * Returns true only when a default sensor of this type exists. It returns false when the sensor
 * service is unavailable or no such sensor exists.
 */
private fun Context.hasSensor(type: Int): Boolean =
	(getSystemService(Context.SENSOR_SERVICE) as? SensorManager)
		?.getDefaultSensor(type)
		?.let { true }
		?: false
