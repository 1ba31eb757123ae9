package com.vk.superapp.browser.utils.sensor

/** A sensor reading along the three axes. */
data class Vector3D(val x: Float, val y: Float, val z: Float) {
    /** The reading as SensorManager takes it: x, y, z. */
    fun toArray(): FloatArray = floatArrayOf(x, y, z)
}
