/*
 * Declares a callback that receives a single Boolean value.
 */
package com.dev.core.utils

interface OnDataPass {
    fun onDataPass(data: Boolean)
}
