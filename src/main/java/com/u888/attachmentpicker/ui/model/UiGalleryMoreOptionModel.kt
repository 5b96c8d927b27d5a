/*
 * Lists the gallery popup's option rows, each pairing an indicator icon with a title string; only
 * UNPICK_ALL is defined.
 */
package com.u888.attachmentpicker.ui.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.u888.attachmentpicker.R

/**
 * Rows of the gallery's more-options popup.
 */
enum class UiGalleryMoreOptionModel(@DrawableRes val indicatorIcon: Int, @StringRes val title: Int) {
    UNPICK_ALL(R.drawable.ic_more_options, R.string.gallery_unpick_all_option)
}
