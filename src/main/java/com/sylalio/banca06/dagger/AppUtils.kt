/*
 * Holds shared constants: string keys for stored app state, a base API address, and the name,
 * table, key, version and one-hour expiry settings for a cache database.
 */
package com.sylalio.banca06.dagger

object AppUtils {

    const val UPDATE_APP_ALL = "update_app_all"
    const val LAST_LOGIN = "last_login"
    const val CURRENT_IP = "current_ip"
    const val CURRENT_DATA = "current_data"
    const val CURRENT_URL = "current_url"
    const val CURRENT_SCREEN = "current_screen"

    const val BASE_URL = "https://api/"

    // Cache database constants
    const val CACHE_DATABASE_NAME = "cache_db"
    const val CACHE_TABLE_NAME = "cache_table"

    const val CACHE_KEY = "cache_key"
    const val CACHE_KEY_ID = 1

    // Cache expiration time in milliseconds (one hour)
    const val CACHE_EXPIRATION_TIME = 1 * 60 * 60 * 1000

    const val CACHE_TABLE_VERSION = 1
    const val CACHE_TABLE_EXPORT_SCHEMA = false
}
