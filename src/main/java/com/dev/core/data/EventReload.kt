/*
 * Holds a single mutable error flag, false by default, for a reload event.
 */
package com.dev.core.data

data class EventReload(var error: Boolean = false)
