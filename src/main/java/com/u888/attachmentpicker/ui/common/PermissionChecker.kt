/*
 * Abstracts permission checks. The batch check demands every permission, so an empty array yields
 * true.
 */
package com.u888.attachmentpicker.ui.common

interface PermissionChecker {

    fun isPermissionGranted(permission: String): Boolean

    fun areAllPermissionsGranted(permissions: Array<String>): Boolean {
        return permissions.all { isPermissionGranted(it) }
    }

}
