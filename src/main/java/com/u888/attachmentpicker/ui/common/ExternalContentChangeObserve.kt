/*
 * Specialises ContentChangeObserver to watch the external MediaStore files collection. It
 * registers itself during construction, so callbacks can fire from creation until dispose.
 */
package com.u888.attachmentpicker.ui.common

import android.content.ContentResolver
import android.provider.MediaStore

internal class ExternalContentChangeObserve(
    private val externalContentResolver: ContentResolver
) : ContentChangeObserver(externalContentResolver) {

    override val contentResolver: ContentResolver
        get() = externalContentResolver
    
    init {
        val uri = MediaStore.Files.getContentUri("external")
        register(uri)
    }

}
