/*
 * Sets each grid child's offsets from its column, which is the adapter position modulo the span
 * count, so that cells get even gaps. Spacing uses fixed pixel gaps, while VerticalSpacing keeps
 * the vertical gap fixed and derives the horizontal one from the parent's measured width.
 */
package com.u888.attachmentpicker.ui.util

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

internal sealed class GridItemDecoration : RecyclerView.ItemDecoration() {
    open class Spacing(
        open val spanCount: Int,
        val verticalSpacing: Int,
        val horizontalSpacing: Int,
        open val isIncludeEdge: Boolean = false
    ) : GridItemDecoration() {
        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            val adapterPosition = parent.getChildAdapterPosition(view)
            val column = adapterPosition % spanCount
            val spacingInPx = getHorizontalSpacing(parent)
            val heightSpacingInPx = getVerticalSpacing(parent)

            if (isIncludeEdge) {
                // With spanCount 3 and spacing 30, the columns get left/right offsets of 30/10,
                // 20/20 and 10/30, so outer edges and inner gaps all equal 30.
                outRect.left = spacingInPx - column * spacingInPx / spanCount
                outRect.right = (column + 1) * spacingInPx / spanCount

                if (adapterPosition < spanCount) {
                    outRect.top = heightSpacingInPx
                }
                outRect.bottom = heightSpacingInPx
            } else {
                // With spanCount 3 and spacing 30, the columns get 0/20, 10/10 and 20/0, leaving
                // the outer edges flush and the inner gaps at 30.
                outRect.left = column * spacingInPx / spanCount
                outRect.right = spacingInPx - (column + 1) * spacingInPx / spanCount
                if (adapterPosition >= spanCount) {
                    outRect.top = heightSpacingInPx
                }
            }
        }

        open fun getHorizontalSpacing(parent: RecyclerView) = horizontalSpacing

        open fun getVerticalSpacing(parent: RecyclerView) = verticalSpacing
    }

    class VerticalSpacing(
        override val spanCount: Int,
        private val itemWidth: Int,
        spacing: Int,
        override val isIncludeEdge: Boolean = false
    ) : Spacing(spanCount, spacing, -1, isIncludeEdge) {
        /**
         * Spreads the width left over after the items across the gaps between columns: width 1000,
         * item width 300 and 3 columns give (1000 - 900) / 2 = 50.
         */
        override fun getHorizontalSpacing(parent: RecyclerView) =
            (parent.measuredWidth - itemWidth * spanCount) /
                    (spanCount - 1)
    }
}
