/*
 * Clips the view's drawing to a rounded rectangle. The corner radius is read once from the
 * RoundedImageView styleable attributes when the view is constructed.
 */
package com.u888.attachmentpicker.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.u888.attachmentpicker.R

/**
 * An image view clipped to rounded corners (attribute cornerRadius).
 */
class RoundedImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {
    /**
     * Defaults to 0, which gives square corners; recycle releases the TypedArray once the
     * dimension has been read.
     */
    private val cornerRadius: Float = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView).run {
        getDimension(R.styleable.RoundedImageView_cornerRadius, 0f).also { recycle() }
    }
    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        // Rebuilt on every draw from the current width and height, so a resized view keeps its
        // corners. The clip is set before super.onDraw, so the image itself is drawn inside it.
        path.reset()
        path.addRoundRect(RectF(0f, 0f, width.toFloat(), height.toFloat()), cornerRadius, cornerRadius, Path.Direction.CW)
        canvas.clipPath(path)
        super.onDraw(canvas)
    }
}
