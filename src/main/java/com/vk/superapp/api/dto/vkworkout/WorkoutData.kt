package com.vk.superapp.api.dto.vkworkout

/**
 * A workout as the device's fitness source gives it (times in milliseconds), before
 * VkWorkoutMapper turns it into what vkStart.importActivities takes.
 */
data class WorkoutData(
    val id: String,
    val type: WorkoutType,
    val startTime: Long,
    val endTime: Long?,
    val title: String?,
    val subType: String?,
    val source: String?,
    val details: Details
) {
    enum class WorkoutType { RUNNING, SWIMMING, BIKING, OTHER }

    data class Details(
        /** Meters. */
        val distance: Float?,
        val calories: Int?,
        val activeTimeSeconds: Int?,
        /** Seconds per kilometer. */
        val paceSeconds: Int?,
        val avgPulse: Int?,
        val altitudeGainMeters: Int?,
        val cadenceSteps: Int?
    )
}
