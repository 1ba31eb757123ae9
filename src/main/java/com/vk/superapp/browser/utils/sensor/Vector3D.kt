package com.vk.superapp.browser.utils.sensor

/** A sensor reading along the three axes. */
data class Vector3D(val x: Float, val y: Float, val z: Float)
