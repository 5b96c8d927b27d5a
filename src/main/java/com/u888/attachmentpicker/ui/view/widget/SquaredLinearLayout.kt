/*
 * Makes this LinearLayout square by giving both dimensions the same measure spec. The squaredBy
 * XML attribute, read once at construction, picks which spec is used.
 */
package com.u888.attachmentpicker.ui.view.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.u888.attachmentpicker.AppResourceIds

internal class SquaredLinearLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val squaredBy: Int

    init {
        val array = context.obtainStyledAttributes(attrs, AppResourceIds.styleable.SquaredLinearLayout)
        // When the attribute is absent, this defaults to SQUARED_BY_WIDTH.
        squaredBy = array.getInt(
            AppResourceIds.styleable.SquaredLinearLayout_squaredBy, SQUARED_BY_WIDTH
        )

        // The TypedArray must be recycled after reading and must not be used afterwards.
        array.recycle()
    }

    companion object {
        const val SQUARED_BY_WIDTH = 0
        const val SQUARED_BY_HEIGHT = 1
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        when (squaredBy) {
            // Only 0 reuses the width spec. Every other value, including SQUARED_BY_HEIGHT, reuses
            // the height spec.
            SQUARED_BY_WIDTH -> super.onMeasure(widthMeasureSpec, widthMeasureSpec)
            else -> super.onMeasure(heightMeasureSpec, heightMeasureSpec)
        }
    }
}
