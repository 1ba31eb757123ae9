/*
 * Measures elapsed wall-clock milliseconds over start and pause cycles; each pause folds the live
 * interval into accumulatedTime.
 */
package com.vk.superapp.browser.utils

class Stopwatch {

    private var isRunning = false
    private var accumulatedTime = 0L
    private var startTime = 0L

    /**
     * Example: running 300 ms, pausing, then running 200 ms more reads 500 while still running.
     */
    val elapsedTime: Long
        get() {
            var elapsedTime: Long = if (isRunning) {
                System.currentTimeMillis() - startTime
            } else {
                0
            }
            elapsedTime += accumulatedTime
            return elapsedTime
        }

    fun pause() {
        if (!isRunning) return
        isRunning = false
        accumulatedTime += System.currentTimeMillis() - startTime
    }

    fun start() {
        if (isRunning) return
        isRunning = true
        startTime = System.currentTimeMillis()
    }

    /**
     * Clears the total even when already paused, so the next start counts from zero.
     */
    fun stop() {
        accumulatedTime = 0
        if (!isRunning) return
        isRunning = false
        accumulatedTime = 0
        startTime = 0
    }
}
