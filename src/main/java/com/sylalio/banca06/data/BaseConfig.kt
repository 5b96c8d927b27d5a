/*
 * Loads key/value settings from the bundled config.properties asset into one shared Properties
 * object and exposes seven of them as strings. init must run before any getter is read. Each value
 * is fetched once, on first access, and then kept for the life of the process.
 */
package com.sylalio.banca06.data

import android.content.Context
import java.io.IOException
import java.util.Properties

object BaseConfig {

    private val properties = Properties()

    /**
     * If the asset is missing or cannot be read, the error is only printed and properties stays
     * empty.
     */
    fun init(context: Context) {
        try {
            context.assets.open("config.properties").use {
                properties.load(it)
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    /**
     * `by lazy` reads the property on first access and caches it. A later init therefore does not
     * change a value that has already been read.
     */
    private val aesKeyLazy by lazy { properties.getProperty("AES_KEY") }
    private val aesIvLazy by lazy { properties.getProperty("AES_IV") }
    private val aesUrlLazy by lazy { properties.getProperty("AES_URL") }
    private val aesUrl1Lazy by lazy { properties.getProperty("AES_URL_1") }
    private val aesUrl2Lazy by lazy { properties.getProperty("AES_URL_2") }
    private val aesUrl3Lazy by lazy { properties.getProperty("AES_URL_3") }
    private val aesUrl4Lazy by lazy { properties.getProperty("AES_URL_4") }

    val aesIv: String
        get() = aesIvLazy

    val aesKey: String
        get() = aesKeyLazy

    val aesUrl: String
        get() = aesUrlLazy

    val aesUrl1: String
        get() = aesUrl1Lazy

    val aesUrl2: String
        get() = aesUrl2Lazy

    val aesUrl3: String
        get() = aesUrl3Lazy

    val aesUrl4: String
        get() = aesUrl4Lazy

}
