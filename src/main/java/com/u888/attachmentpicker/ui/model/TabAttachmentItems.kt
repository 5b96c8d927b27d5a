/*
 * Defines the attachment sheet's tabs. Each tab has an icon for its selected state, an icon for
 * its unselected state, and a title. The tabs list follows declaration order, so reordering the
 * constants reorders the sheet.
 */
package com.u888.attachmentpicker.ui.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.u888.attachmentpicker.R

/**
 * The sheet's tabs, in the order they are shown.
 */
enum class UiTabAttachmentItemModel(
    @DrawableRes val activatedIcon: Int,
    @DrawableRes val inactivatedIcon: Int,
    @StringRes val title: Int
) {
    GALLERY(R.drawable.ic_tab_gallery_activated, R.drawable.ic_tab_gallery_inactivated, R.string.tab_item_gallery),
    VIDEO(R.drawable.ic_tab_video_activated, R.drawable.ic_tab_video_inactivated, R.string.tab_item_video),
    AUDIO(R.drawable.ic_tab_audio_activated, R.drawable.ic_tab_audio_inactivated, R.string.tab_item_audio),
    FILE(R.drawable.ic_tab_file_activated, R.drawable.ic_tab_file_inactivated, R.string.tab_item_file);

    /**
     * Both tags are built from the constant's name, for example icon_GALLERY and title_GALLERY, so
     * renaming a constant changes its tags.
     */
    val iconTag: String get() = "icon_$name"
    val titleTag: String get() = "title_$name"

    companion object {
        val tabs: List<UiTabAttachmentItemModel> get() = entries
    }
}
