/*
 * Implements PermissionChecker by asking ContextCompat whether the stored context holds a
 * permission. Any result other than PERMISSION_GRANTED counts as not granted.
 */
package com.u888.attachmentpicker.ui.common

import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

internal class DefaultPermissionChecker(
    private val context: Context
) : PermissionChecker {
    override fun isPermissionGranted(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            context, permission
        ) == PackageManager.PERMISSION_GRANTED
    }
}
