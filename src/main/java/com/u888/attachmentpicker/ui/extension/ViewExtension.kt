/*
 * Internal helpers for the attachment picker's views: visibility and fade animations, a click
 * listener that spaces clicks, grid spacing, and display and file lookups forwarded to same-named
 * functions and properties. It also strips accents from text and uses reflection to find a class's
 * generic type argument.
 */
package com.u888.attachmentpicker.ui.extension

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.doOnLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.u888.attachmentpicker.ui.util.GridItemDecoration
import java.io.File
import java.lang.reflect.ParameterizedType
import java.text.Normalizer
import kotlin.jvm.internal.Ref
import kotlin.reflect.KClass
import ui.click.SafeClickListener

internal fun tryCatch(block: () -> Any?) {
    try {
        block()
    } catch (e: Exception) {
        // Only prints the stack trace, and the block's return value is discarded.
        e.printStackTrace()
    }
}

internal fun View.gone() {
    visibility = View.GONE
}

internal fun View.visible() {
    visibility = View.VISIBLE
}

internal fun View.fadeIn() {
    // Setting alpha to 0 first makes the fade start from fully transparent, even if the view was
    // already visible.
    alpha = 0f
    visible()
    animate().alpha(1f).setDuration(200L).start()
}

internal fun View.fadeOut() {
    // The view becomes GONE only after the 200 ms animation ends, so it still takes up space and
    // receives touches while fading.
    animate().alpha(0f).setDuration(200L).withEndAction { gone() }.start()
}

internal fun View.setSafeClickListener(interval: Long = 500L, action: (View) -> Unit) {
    setOnClickListener(SafeClickListener(Ref.LongRef(), interval, action))
}

internal fun View.doOnSizeReady(action: (View) -> Unit) {
    doOnLayout(action)
}

internal fun TextView.setTextColorRes(@ColorRes color: Int) {
    setTextColor(ContextCompat.getColor(context, color))
}

internal fun RecyclerView.addGridItemSpacingDecoration(spacing: Int) {
    // A layout manager that is not a GridLayoutManager falls back to one column.
    val spanCount = (layoutManager as? GridLayoutManager)?.spanCount ?: 1
    addItemDecoration(GridItemDecoration.Spacing(spanCount, spacing, spacing))
}

internal fun Int.getDp(): Int = dp

internal fun Context.getAvailableDisplayHeight(): Int = availableDisplayHeight

internal fun Context.getAvailableDisplayWidth(): Int = availableDisplayWidth

internal fun Context.getLayoutInflater(): LayoutInflater = layoutInflater

internal fun Context.showToast(@StringRes message: Int) {
    Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}

internal fun File.getFileType(): String = getFileType(this)

@get:JvmName("fileTypeOf")
internal val File.fileType: String get() = getFileType(this)

internal fun File.isFileEmpty(): Boolean = isFileEmpty(this)

internal fun Long.getFileSizeToString(): String = getFileSizeToString(this)

internal fun removeVietnameseAccents(text: String): String =
    Normalizer.normalize(text, Normalizer.Form.NFD).replace(Regex("\\p{Mn}+"), "").replace('đ', 'd').replace('Đ', 'D')

@Suppress("UNCHECKED_CAST")
internal fun <T> Any.getClassFromGenericType(index: Int): Class<T> {
    var type = javaClass.genericSuperclass
    // Walks up the superclass chain until it finds a parameterized superclass; a chain with none
    // ends in a failing cast.
    while (type !is ParameterizedType) type = (type as Class<*>).genericSuperclass
    return type.actualTypeArguments[index] as Class<T>
}

internal fun <T : Any> Any.getKClassFromGenericType(index: Int): KClass<T> = getClassFromGenericType<T>(index).kotlin

/**
 * Sets the web view up for showing a local file.
 */
internal fun WebView.setupForLocalFile() {
    settings.javaScriptEnabled = true
    settings.allowFileAccess = true
}
