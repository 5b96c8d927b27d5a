/*
 * Passes each value the WebView hands back, cast to String, on to DownloadWebView.logPageLoadTime.
 * A non-String value throws ClassCastException.
 */
package com.sylalio.banca06.dagger.utils;

import android.webkit.ValueCallback;

public final class DownloadWebViewCallback implements ValueCallback {

  @Override
  public final void onReceiveValue(Object value) {
    DownloadWebView.logPageLoadTime((String) value);
  }
}
