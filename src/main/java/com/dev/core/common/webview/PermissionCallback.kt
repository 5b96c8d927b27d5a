/*
 * Receives the single all-or-nothing outcome of a PermissionManager request.
 */
package com.dev.core.common.webview

interface PermissionCallback {
    fun onPermissionGranted()
    fun onPermissionDenied()
}
