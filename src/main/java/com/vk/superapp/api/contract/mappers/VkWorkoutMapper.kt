/*
 * Converts workout records into VK Start input activities, one output per input in the same order.
 * Each record's millisecond timestamps become whole seconds, its details become a progress object,
 * and its workout type is translated to the activity type enum.
 */
package com.vk.superapp.api.contract.mappers

import com.vk.api.generated.vkStart.dto.VkStartInputActivity
import com.vk.api.generated.vkStart.dto.VkStartInputActivityProgress
import com.vk.superapp.api.dto.vkworkout.WorkoutData
import java.util.concurrent.TimeUnit

class VkWorkoutMapper {
    /**
     * A missing title becomes an empty string and a missing average pulse becomes 0, while a
     * missing end time stays null. For example, a startTime of 1500 ms gives a timeStartSeconds of
     * 1.
     */
    fun mapToVkActivityList(data: List<WorkoutData>): List<VkStartInputActivity> =
        data.map { vkWData ->
            VkStartInputActivity(
                id = vkWData.id,
                timeStartSeconds = TimeUnit.MILLISECONDS.toSeconds(vkWData.startTime).toInt(),
                title = vkWData.title ?: "",
                subType = vkWData.subType,
                source = vkWData.source,
                progress = VkStartInputActivityProgress(
                    distance = vkWData.details.distance,
                    calories = vkWData.details.calories,
                    durationSeconds = vkWData.details.activeTimeSeconds,
                    paceSeconds = vkWData.details.paceSeconds,
                    avgHeartRate = vkWData.details.avgPulse ?: 0,
                    ascent = vkWData.details.altitudeGainMeters,
                    cadence = vkWData.details.cadenceSteps
                ),
                timeEndSeconds = vkWData.endTime?.let { TimeUnit.MILLISECONDS.toSeconds(it).toInt() },
                type = when (vkWData.type) {
                    WorkoutData.WorkoutType.RUNNING -> VkStartInputActivity.Type.RUNNING
                    WorkoutData.WorkoutType.SWIMMING -> VkStartInputActivity.Type.SWIMMING
                    WorkoutData.WorkoutType.BIKING -> VkStartInputActivity.Type.CYCLING
                    // OTHER has no target of its own here and maps to RUNNING, the same as RUNNING
                    // does.
                    WorkoutData.WorkoutType.OTHER -> VkStartInputActivity.Type.RUNNING
                }
            )
        }
}
