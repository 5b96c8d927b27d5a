/*
 * Wraps Glide loading in ImageView extensions. All three overloads bind to the application
 * context, so requests follow the app's lifetime rather than a screen's.
 */
package com.u888.attachmentpicker.ui.extension

import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.BaseRequestOptions
import com.bumptech.glide.request.RequestOptions
import com.u888.attachmentpicker.R

internal fun ImageView.load(
    uri: Uri,
    size: Int,
    requestOptions: BaseRequestOptions<RequestOptions> = RequestOptions()
        .placeholder(R.drawable.ic_image_placeholder)
        .timeout(5000)
        .error(R.drawable.ic_image_placeholder)
        .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        .skipMemoryCache(false).useAnimationPool(true)
        .dontTransform()
) {
    // override(size) asks Glide for a size-by-size target. The default options add placeholder and
    // error drawables, a 5000 ms timeout and automatic disk caching without transformation.
    Glide.with(context.applicationContext).load(uri)
        .override(size)
        .apply(requestOptions).into(this)
}

internal fun ImageView.load(uri: Any, error: Int = 0) {
    Glide.with(context.applicationContext)
        .load(uri)
        .error(error)
        .dontTransform()
        .into(this)
}

/**
 * A call passing only the source resolves here rather than to the error overload, because Kotlin
 * prefers the candidate that needs no default argument.
 */
internal fun ImageView.load(uri: Any) {
    Glide.with(context.applicationContext)
        .load(uri)
        .dontTransform()
        .into(this)
}
