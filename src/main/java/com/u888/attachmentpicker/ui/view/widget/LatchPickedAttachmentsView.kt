/*
 * Displays a picked-attachment count in a label inflated from its own layout. Any set made while
 * the stored count equals INITIAL_COUNT writes the text at once. Every later set shrinks the
 * label, swaps in the new text when the shrink ends, and then scales it back up.
 */
package com.u888.attachmentpicker.ui.view.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.u888.attachmentpicker.databinding.ViewLatchPickedAttachmentsBinding

class LatchPickedAttachmentsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this as the parent attaches the layout's views directly inside this frame.
     */
    private val binding: ViewLatchPickedAttachmentsBinding =
        ViewLatchPickedAttachmentsBinding.inflate(LayoutInflater.from(context), this)

    var count: Int = INITIAL_COUNT
        set(value) {
            // This reads the stored value before the assignment below replaces it. For example, 0
            // to 3 shows "3" at once, while 3 to 4 shrinks the label over 30 ms, shows "4", then
            // grows it back over 30 ms.
            val previousVal = count

            if (previousVal == INITIAL_COUNT) {
                binding.tvSelectedAttachmentsCount.text = value.toString()
            } else {
                // Shrink the counter, then show the new value once the animation ends
                binding.tvSelectedAttachmentsCount.animate()
                    .scaleX(0.8f)
                    .scaleY(0.8f)
                    .setDuration(30)
                    .withEndAction {
                        binding.tvSelectedAttachmentsCount.text = value.toString()
                        binding.tvSelectedAttachmentsCount.animate()
                            .scaleX(1f)
                            .scaleY(1f)
                            .setDuration(30)
                            .start()
                    }
                    .start()
            }

            // The field updates immediately, so reads of count return the new value before the
            // label has changed.
            field = value
        }

    companion object {
        const val INITIAL_COUNT = 0
    }
}
