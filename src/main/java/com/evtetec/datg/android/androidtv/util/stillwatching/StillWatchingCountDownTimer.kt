/*
 * Tracks whether a configured span of time has passed since the last start, using an Android
 * CountDownTimer whose finish sets a flag that callers read through shouldPromptStillWatching. The
 * timer is built at construction but counts down only after startTimer or restartTimer is called.
 */
package com.evtetec.datg.android.androidtv.util.stillwatching

import android.os.CountDownTimer

import com.evtetec.datg.android.androidtv.config.ConfigurationManagerUtil

class StillWatchingCountDownTimer {
    private lateinit var countDownTimer: CountDownTimer
    private var promptStillWatching = false
    private var isRunning: Boolean = false

    init {
        initializeTimer()
    }

    /**
     * Builds a new timer and reads the interval from configuration again each time. Ticks come
     * every 1000 ms and only mark the timer as running.
     */
    fun initializeTimer() {
        countDownTimer = object : CountDownTimer(ConfigurationManagerUtil.getContinuePromptInterval(),
                1000L) {

            override fun onTick(t: Long) {
                isRunning = true
            }

            override fun onFinish() {
                isRunning = false
                promptStillWatching = true
            }
        }
    }

    /**
     * Cancels any running countdown and rebuilds the timer before starting it, so the full
     * interval begins again and any change to the configured interval takes effect.
     */
    fun restartTimer() {
        if (isRunning) {
            countDownTimer.cancel()
            isRunning = false
        }

        promptStillWatching = false
        initializeTimer()
        startTimer()
    }

    fun startTimer() {
        if (!isRunning) {
            promptStillWatching = false
            isRunning = true
            countDownTimer.start()
        }
    }

    /**
     * Acts only while running, so once the countdown has finished, the prompt flag stays set until
     * startTimer or restartTimer clears it.
     */
    fun stopTimer() {
        if (isRunning) {
            promptStillWatching = false
            isRunning = false
            countDownTimer.cancel()
        }
    }

    fun shouldPromptStillWatching(): Boolean {
        return promptStillWatching
    }
}
