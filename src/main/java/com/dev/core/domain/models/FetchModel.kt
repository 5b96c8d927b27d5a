/*
 * Holds fetched configuration as a kotlinx.serialization model: links, update settings and proxy
 * settings. Every property has a default, so JSON that lacks a key still decodes.
 */
package com.dev.core.domain.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
class FetchModel {
    var link_main: String? = null
    var link_backup: String? = null

    var link_open_browser: String? = null
    var link_open_browser_detail: String? = null

    var link_open_tab_agent: String? = null

    var link_open_tab_detail_agent: String? = null

    var link_open_tab_none_agent: String? = null

    var link_open_tab_detail_none_agent: String? = null

    var show_view_bottom : String? = null

    /**
     * Flags and the version code are strings defaulting to "0", not booleans or numbers.
     */
    var is_update: String = "0"
    var force_update: String = "0"
    var version_code: String = "0"
    var link_apk: String = ""
    var base_url: String = ""
    var apk_name: String = ""
    /**
     * The annotated properties read snake_case JSON keys into camelCase names.
     */
    @SerialName("ip_proxy")
    var ipProxy: String = ""
    @SerialName("ip_port")
    val ipPort = ""

    /**
     * Unlike the other fields, port is an Int read from the key "port", defaulting to 65499.
     */
    var port: Int = 65499

    @SerialName("open_browser")
    val openBrowser: String = "0"

    @SerialName("is_use_proxy")
    val useProxy: String = "0"
}
