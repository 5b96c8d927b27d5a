/*
 * Context extension functions that build text views, linear layouts and dividers in code. Sizes
 * are given in dp and converted through dp(), and each view gets layout params for a LinearLayout
 * parent. Each function returns a configured view that the caller only has to add.
 */
package com.sylalio.banca06.dagger.custom

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

fun Context.createTextView(
    text: String,
    textColorRes: Int,
    textSizeSp: Float = 16f,
    isBold: Boolean = false,
    gravity: Int = Gravity.CENTER,
    backgroundRes: Int? = null,
    paddingVerticalDp: Int = 10,
    paddingHorizontalDp: Int = 0,
    weight: Float? = null,
    onClick: (() -> Unit)? = null
) = AppCompatTextView(this).apply {
    this.text = text
    setTextColor(ContextCompat.getColor(this@createTextView, textColorRes))
    setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp)
    // Horizontal padding applies to the left and right, and vertical padding to the top and
    // bottom. Both are converted from dp.
    setPadding(dp(paddingHorizontalDp), dp(paddingVerticalDp), dp(paddingHorizontalDp), dp(paddingVerticalDp))
    // Bold is applied on top of the view's current typeface. Without isBold the typeface stays
    // unchanged.
    if (isBold) setTypeface(typeface, Typeface.BOLD)
    this.gravity = gravity
    backgroundRes?.let { background = ContextCompat.getDrawable(this@createTextView, it) }
    // With a weight, the width is 0, so the parent LinearLayout sizes the view by weight alone.
    // Without one, the view fills the parent's width.
    layoutParams = if (weight != null) LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, weight)
    else LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    // The listener is set even when onClick is null, so the view becomes clickable either way.
    setOnClickListener { onClick?.invoke() }
}

fun Context.createLinearLayout(
    orientation: Int = LinearLayout.VERTICAL,
    paddingDp: Int = 0,
    marginStartDp: Int = 0,
    marginEndDp: Int = 0,
    gravity: Int = Gravity.NO_GRAVITY,
    backgroundRes: Int? = null
) = LinearLayout(this).apply {
    this.orientation = orientation
    this.gravity = gravity
    setPadding(dp(paddingDp), dp(paddingDp), dp(paddingDp), dp(paddingDp))
    backgroundRes?.let { background = ContextCompat.getDrawable(context, it) }
    // The margins are set through marginStart and marginEnd, so they follow the layout direction.
    layoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        LinearLayout.LayoutParams.WRAP_CONTENT
    ).apply {
        marginStart = dp(marginStartDp)
        marginEnd = dp(marginEndDp)
    }
}

fun Context.createDivider(colorRes: Int, heightDp: Int = 1) = View(this).apply {
    layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(heightDp))
    setBackgroundColor(ContextCompat.getColor(context, colorRes))
}

/**
 * Multiplies by the screen density and truncates. At density 2.75, dp(10) is 27.5 and returns 27.
 */
fun Context.dp(value: Int) = (value * resources.displayMetrics.density).toInt()
