package com.dg.withdoctor.base.utils

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * A countdown on the main looper with the contract of android.os.CountDownTimer: onTick every
 * countDownInterval ms with the time left (also for a last part shorter than one interval), then
 * onFinish. start() returns the timer itself so it can be kept for cancel().
 */
abstract class CountDownTimer(private val millisInFuture: Long, private val countDownInterval: Long) {

    private val handler = Handler(Looper.getMainLooper())
    private var stopTimeInFuture = 0L
    private var cancelled = false

    private val tick = object : Runnable {
        override fun run() {
            if (cancelled) return
            val millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime()
            if (millisLeft <= 0) {
                onFinish()
                return
            }
            val tickStart = SystemClock.elapsedRealtime()
            onTick(millisLeft)
            // The time onTick took is taken off the next delay, so ticks stay on the interval.
            val tickDuration = SystemClock.elapsedRealtime() - tickStart
            var delay: Long
            if (millisLeft < countDownInterval) {
                delay = maxOf(millisLeft - tickDuration, 0)
            } else {
                delay = countDownInterval - tickDuration
                while (delay < 0) delay += countDownInterval
            }
            if (!cancelled) handler.postDelayed(this, delay)
        }
    }

    abstract fun onTick(millisUntilFinished: Long)

    abstract fun onFinish()

    fun start(): CountDownTimer {
        cancelled = false
        if (millisInFuture <= 0) {
            onFinish()
            return this
        }
        stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture
        handler.post(tick)
        return this
    }

    fun cancel() {
        cancelled = true
        handler.removeCallbacks(tick)
    }
}
