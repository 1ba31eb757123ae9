package ru.pelraro.config

import kotlin.math.ceil

class SetUpConfigurationRepositoryTimeEvaluator {

    fun formatDurationBucket(start: Long, end: Long): String {
        // Rounds the elapsed time up to the next multiple of 50
        val duration: Long = end - start
        // Example: 101 ms gives "<=150", 100 gives "<=100", 0 gives "<=0".
        return "<=" + (ceil(duration * 1.0 / 50) * 50).toInt()
    }

}
