/*
 * Turns a sensor event into its timestamp plus its first three values, or null if there are fewer
 * than three.
 */
package com.vk.superapp.browser.utils.sensor

import android.hardware.SensorEvent

internal val TimestampedVector3DMapper: SensorEvent.() -> TimestampedValue<Vector3D>? = {
	if (values != null && values.size >= 3) {
		TimestampedValue(timestamp, Vector3D(values[0], values[1], values[2]))
	} else null
}
