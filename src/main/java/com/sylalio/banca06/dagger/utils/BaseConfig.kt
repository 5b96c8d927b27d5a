/*
 * Loads config.properties from the app's assets once, when the object is constructed. It exposes
 * the AES key, the IV and four URL entries as strings that are read lazily, on first access.
 */
package com.sylalio.banca06.dagger.utils

import android.content.Context
import java.io.IOException
import java.util.Properties
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class BaseConfig @Inject constructor(val context: Context){

    private val properties: Properties by lazy{ Properties() }
    val aesKey: String by lazy{ properties.getProperty("aes.key") }
    val aesIv: String by lazy{ properties.getProperty("aes.iv") }
    val aesUrl1: String by lazy{ properties.getProperty("aes.url") }
    val aesUrl2: String by lazy{ properties.getProperty("aes.url2") }
    val aesUrl3: String by lazy{ properties.getProperty("aes.url3") }
    val aesUrl4: String by lazy{ properties.getProperty("aes.url4") }

    /**
     * The init block runs after the lazy delegates above are created, so the file is loaded before
     * any getter first reads a key.
     */
    init {
        this.init(context)
    }

    private fun init(context: Context) {
        try {
            context.assets.open("config.properties").use { properties.load(it) }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }




}
