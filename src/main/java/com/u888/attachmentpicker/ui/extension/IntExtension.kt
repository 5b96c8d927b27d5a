/*
 * Converts dp to pixels with the system density, truncating; for example, 10.dp at density 2.75
 * gives 27.
 */
package com.u888.attachmentpicker.ui.extension

import android.content.res.Resources

internal val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density).toInt()
