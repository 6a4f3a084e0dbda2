/*
 * Scrolls a single line of text horizontally in an endless loop when the text is wider than the
 * view. setTextMarquee cancels any running scroll and pending callbacks, sets the text, and after
 * 500 ms calls refreshScrollText to measure it. Text that overflows gets a gap and a second copy
 * appended, and startCircleMarquee scrolls the built-in Scroller across one copy plus the gap,
 * then reposts itself. The Handler is bound to the looper of the thread that constructs the view.
 */
package com.dg.withdoctor.base.view

import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import android.widget.Scroller
import android.widget.TextView

class MarqueeTextView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : TextView(context, attributeSet) {
    private val scroller: Scroller = Scroller(context, LinearInterpolator())
    private var realText: CharSequence = ""
    private var myHandler: Handler

    init {
        myHandler = Handler();
        setSingleLine()
        ellipsize = null
        setScroller(scroller)
    }

    fun setTextMarquee(charSequence: CharSequence) {
        scroller.forceFinished(true)
        myHandler.removeCallbacksAndMessages(null)
        realText = ""
        text = charSequence
        myHandler.postDelayed(object : Runnable {
            override fun run() {
                refreshScrollText()
            }
        }, 500)
    }

    private fun refreshScrollText() {
        val textLength = paint.measureText(text.toString()).toInt() + compoundPaddingLeft + compoundPaddingRight
        // Padding counts toward the width the text needs; text that fits returns here and never
        // scrolls.
        if (width >= textLength) {
            return
        }
        realText = text.toString()
        val gap = StringBuilder(" ")
        // Spaces are added until the gap measures at least a third of the view's width in pixels.
        while (paint.measureText(gap.toString()) < width / 3) {
            gap.append(" ")
        }
        append(gap)
        // This is measured after the gap is appended, so the distance covers one copy plus the
        // gap. Scrolling that far leaves the second copy where the first began, so restarting at 0
        // looks continuous.
        val scrollDistance = paint.measureText(text.toString()).toInt()
        // Allows 400 ms per character of text plus gap; for example, 20 characters and a 10-space
        // gap give 12000 ms.
        val duration = 100 * 4 * (text.length)
        append(realText.toString() + gap)
        startCircleMarquee(scrollDistance, duration)
    }

    private fun startCircleMarquee(scrollDistance: Int, duration: Int) {
        scroller.startScroll(0, 0, scrollDistance, 0, duration)
        invalidate()
        // Restarts from scroll 0 after the duration plus a 1200 ms pause, until stopMarquee (also on
        // detach) or the next setTextMarquee call.
        myHandler.postDelayed(object : Runnable {
            override fun run() {
                startCircleMarquee(scrollDistance, duration)
            }
        }, duration + MARQUEE_DELAY.toLong())
    }

    public override fun stopMarquee() {
        scroller.forceFinished(true)
        myHandler.removeCallbacksAndMessages(null)
    }

    // A view taken off the screen stops its scroll loop, which would otherwise keep it and its
    // activity alive.
    override fun onDetachedFromWindow() {
        stopMarquee()
        super.onDetachedFromWindow()
    }

    companion object {
        private const val MARQUEE_DELAY = 1200
    }
}
