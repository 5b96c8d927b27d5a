/*
 * Holds process-wide mutable state: a flag that starts true and six link lists that start empty.
 */
package com.dev.core.utils

object DataUtils {

    var showBottom = true

    var linkOpenBrowser: List<String> = mutableListOf()
    var linkOpenBrowserDetail: List<String> = mutableListOf()
    var linkOpenTabAgent: List<String> = mutableListOf()
    var linkOpenTabDetailAgent: List<String> = mutableListOf()
    var linkOpenTabNoneAgent: List<String> = mutableListOf()
    var linkOpenTabDetailNoneAgent: List<String> = mutableListOf()
}
