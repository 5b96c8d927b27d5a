/*
 * A compat check box that swaps in the sfb_check_box_drawable_with_tick button drawable during
 * construction, so views inflated from XML and views built in code look the same.
 */
package com.u888.attachmentpicker.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox
import com.u888.attachmentpicker.R

/**
 * The file browser's check box, drawn with the animated tick.
 */
class SFBCheckBoxWithTick @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : AppCompatCheckBox(context, attrs) {
    init {
        setButtonDrawable(R.drawable.sfb_check_box_drawable_with_tick)
    }
}
