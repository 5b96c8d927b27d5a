/*
 * Maps each attachment tab value to the fragment that shows it and to a fixed tag string: one
 * gallery fragment and three file fragments filtered by type.
 */
package com.u888.attachmentpicker.ui.model

import com.u888.attachmentpicker.data.enumeration.FileType
import com.u888.attachmentpicker.ui.base.BaseAttachmentFragment
import com.u888.attachmentpicker.ui.view.attachment.FileFragment
import com.u888.attachmentpicker.ui.view.attachment.GalleryFragment

/**
 * Creates a new fragment on each call, and the file tab uses FileType.ALL. There is no else
 * branch, so a new tab value needs a branch here and in getTag.
 */
fun UiTabAttachmentItemModel.createFragment(): BaseAttachmentFragment<*,*> {
    return when (this) {
        UiTabAttachmentItemModel.GALLERY -> GalleryFragment()
        UiTabAttachmentItemModel.VIDEO -> FileFragment(FileType.VIDEO)
        UiTabAttachmentItemModel.AUDIO -> FileFragment(FileType.AUDIO)
        UiTabAttachmentItemModel.FILE -> FileFragment(FileType.ALL)
    }
}

/**
 * Each tab returns a distinct tag string.
 */
fun UiTabAttachmentItemModel.getTag(): String {
    return when (this) {
        UiTabAttachmentItemModel.GALLERY -> "GalleryFragment"
        UiTabAttachmentItemModel.VIDEO -> "VideoFragment"
        UiTabAttachmentItemModel.AUDIO -> "AudioFragment"
        UiTabAttachmentItemModel.FILE -> "FileFragment"
    }
}
