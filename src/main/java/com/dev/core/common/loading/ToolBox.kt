/*
 * Builds a solid-color drawable with rounded corners for use as a view background;
 * GradientDrawable takes the radius in pixels.
 */
package com.dev.core.common.loading

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable

object ToolBox {
    fun roundedCornerRectWithColor(color: Int, cornerRadius: Float): Drawable =
        GradientDrawable().apply {
            setColor(color)
            this.cornerRadius = cornerRadius
        }
}
