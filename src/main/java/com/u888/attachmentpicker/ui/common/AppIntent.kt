/*
 * Defines one module-internal string constant used as an intent action.
 */
package com.u888.attachmentpicker.ui.common

internal object AppIntent {
    const val ACTION_MEDIA_IMAGE_ADDED_NEW = "appvendor.attachmentpicker.MEDIA_IMAGE_ADDED_NEW"
}
