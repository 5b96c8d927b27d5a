/*
 * One bar of the spinner: an opaque white rounded rectangle built from the given corner radius and
 * shown at half alpha. resetColor repeats the constructor's setup, so a bar whose alpha was
 * changed returns to this resting look.
 */
package com.dev.core.common.loading

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.RelativeLayout

@SuppressLint("ViewConstructor")
class LoadingIndicatorBarView @JvmOverloads constructor(
    context: Context,
    private val cornerRadius: Float,
    attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {
    init {
        background = ToolBox.roundedCornerRectWithColor(
            Color.argb(
                255,
                255,
                255,
                255
            ), cornerRadius
        )
        // 0.5 is the dim level that LoadingIndicatorView also uses for bars outside the bright
        // band.
        alpha = 0.5f
    }

    fun resetColor() {
        background = ToolBox.roundedCornerRectWithColor(
            Color.argb(
                255,
                255,
                255,
                255
            ), cornerRadius
        )
        alpha = 0.5f
    }
}
