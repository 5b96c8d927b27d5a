package com.sylalio.banca06.dagger.custom

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * The WebView that UserFragment and the pop-up windows host.
 */
class MediaWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs)
