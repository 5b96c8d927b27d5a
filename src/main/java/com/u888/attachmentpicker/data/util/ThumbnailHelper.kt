/*
 * Makes image and video thumbnail bitmaps from content URIs. On Android Q and later it uses
 * ContentResolver.loadThumbnail at the requested size. Earlier releases use the MediaStore
 * MINI_KIND thumbnail APIs, keyed by the URI's trailing numeric id.
 */
package com.u888.attachmentpicker.data.util

import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.CancellationSignal
import android.provider.MediaStore
import android.util.Size
import androidx.annotation.RequiresApi
import java.io.IOException

object ThumbnailHelper {

    @Throws(IOException::class)
    fun createImageThumbnail(
        context: Context,
        uri: Uri,
        size: Size
    ): Bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        createThumbnail(context, uri, size)
    } else {
        // The pre-Q path ignores size and needs a URI ending in a numeric id; the !! throws
        // NullPointerException when no bitmap comes back.
        MediaStore.Images.Thumbnails.getThumbnail(
            context.contentResolver,
            ContentUris.parseId(uri),
            MediaStore.Images.Thumbnails.MINI_KIND,
            null
        )!!
    }

    @Throws(IOException::class)
    fun createVideoThumbnail(
        context: Context,
        uri: Uri,
        size: Size
    ): Bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        createThumbnail(context, uri, size)
    } else {
        // Same pre-Q rules as the image branch: size is unused, and a null result throws through
        // !!.
        MediaStore.Video.Thumbnails.getThumbnail(
            context.contentResolver,
            ContentUris.parseId(uri),
            MediaStore.Video.Thumbnails.MINI_KIND,
            null
        )!!
    }

    /**
     * A new CancellationSignal is passed on each call, and nothing here cancels it.
     */
    @RequiresApi(Build.VERSION_CODES.Q)
    @Throws(IOException::class)
    fun createThumbnail(
        context: Context,
        uri: Uri,
        size: Size
    ): Bitmap = context.contentResolver.loadThumbnail(uri,size, CancellationSignal())
}
