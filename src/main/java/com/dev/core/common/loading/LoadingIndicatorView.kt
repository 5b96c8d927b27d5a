/*
 * Draws a ring of twelve bars and animates it by moving a band of bright bars one step around the
 * ring. init creates the bars, stacks them at the top centre, and gives each a rotation 30 degrees
 * more than the previous one about a shared pivot. startAnimating makes a fresh
 * MultiActionRunnable and calls tick. While isAnimating is true, tick lights the band and posts
 * that runnable with a 50 ms delay. stopAnimating clears the flag, hides the view and removes the
 * pending post.
 */
package com.dev.core.common.loading

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.util.AttributeSet
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.RelativeLayout
import app.callbacks.MultiActionRunnable

@SuppressLint("ViewConstructor")
class LoadingIndicatorView @JvmOverloads constructor(
    context: Context,
    val radius: Float,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    /**
     * Twelve bars 30 degrees apart cover the full 360 degrees.
     */
    private val barCount = 12
    /**
     * Cycles 0 to 11 and selects the leading bright bar for the next tick.
     */
    private var frameIndex = DEFAULT_FRAME
    private var animationTask: MultiActionRunnable? = null
    /**
     * The no-argument Handler posts to the looper of the thread that constructs the view.
     */
    private val handler = Handler()
    private val bars = ArrayList<LoadingIndicatorBarView>()
    var isAnimating = false

    init {
        for (i in 0 until barCount) {
            bars.add(LoadingIndicatorBarView(context, radius / 10))
        }
        for (i in 0 until barCount) {
            bars[i].id = generateViewId()

            // Each bar is radius/5 wide and radius/2 tall; for example, radius 100 gives a 20 by
            // 50 pixel bar.
            val layoutParams = LayoutParams((radius / 5).toInt(), (radius / 2).toInt())
            layoutParams.addRule(ALIGN_PARENT_TOP)
            layoutParams.addRule(CENTER_HORIZONTAL)
            bars[i].layoutParams = layoutParams
        }
        for (bar in bars) {
            addView(bar)
        }
        // Rotate each bar 30 degrees further around the center to form a circle
        var laneRotate = 0
        var animation: Animation
        for (bar in bars) {
            animation = RotateAnimation(
                0f,
                laneRotate.toFloat(),
                radius / 10,
                radius
            )
            // A zero duration with fillAfter applies the rotated pose at once and keeps it after
            // the animation ends.
            animation.duration = 0
            animation.fillAfter = true
            bar.animation = animation
            animation.start()
            laneRotate += 30
        }
    }

    fun tick() {
        if (isAnimating) {
            // Dim every bar first, so only the four chosen below stand out.
            for (bar in bars) {
                bar.alpha = 0.5f
            }
            if (isAnimating) {
                var animOffset = 1.0f
                val colorOffset = 0.125f
                // Each array holds the leading bar and the three bars behind it, wrapping from 0
                // back to 11.
                val colorIndices: IntArray = when (frameIndex) {
                    0 -> intArrayOf(0, 11, 10, 9)
                    1 -> intArrayOf(1, 0, 11, 10)
                    2 -> intArrayOf(2, 1, 0, 11)
                    3 -> intArrayOf(3, 2, 1, 0)
                    4 -> intArrayOf(4, 3, 2, 1)
                    5 -> intArrayOf(5, 4, 3, 2)
                    6 -> intArrayOf(6, 5, 4, 3)
                    7 -> intArrayOf(7, 6, 5, 4)
                    8 -> intArrayOf(8, 7, 6, 5)
                    9 -> intArrayOf(9, 8, 7, 6)
                    10 -> intArrayOf(10, 9, 8, 7)
                    else -> intArrayOf(11, 10, 9, 8)
                }
                // Alphas fall 1.0, 0.875, 0.75, 0.625; at frame 0, bars 0, 11, 10 and 9 get these
                // values.
                for (barIndex in colorIndices) {
                    bars[barIndex].alpha = animOffset
                    animOffset -= colorOffset
                }
                invalidate()
                frameIndex++
                frameIndex %= barCount
            }
            animationTask?.let { handler.postDelayed(it, 50) }
        }
    }

    fun startAnimating() {
        // Dropping any pending post stops a repeated start from running two tick chains.
        animationTask?.let { handler.removeCallbacks(it) }
        alpha = 1f
        isAnimating = true
        animationTask = MultiActionRunnable(this, 3)
        tick()
    }

    fun stopAnimating() {
        isAnimating = false
        // Alpha 0 hides the view but keeps it in the layout.
        alpha = 0f
        invalidate()
        animationTask?.let { handler.removeCallbacks(it) }
        animationTask = null
    }

    companion object {
        const val DEFAULT_FRAME = 0
    }
}
