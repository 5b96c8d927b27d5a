/*
 * Thin wrapper over one private SharedPreferences file. init opens the file named by
 * sharedPrefsFileName and keeps a single Editor, and every save applies its change through that
 * Editor at once. Getters and savers throw until init has run, since both handles are lateinit.
 */
package com.dev.core.data.local

import android.content.Context
import android.content.SharedPreferences

object EncryptedSharedPreferences {
    private lateinit var sharedPreferences: SharedPreferences
    private lateinit var editor: SharedPreferences.Editor

    /**
     * Only init reads this name, so it must be set first; a later change does not reopen the file.
     */
    var sharedPrefsFileName = ""

    fun init(context: Context) {
        sharedPreferences = context.getSharedPreferences(
            sharedPrefsFileName,
            Context.MODE_PRIVATE
        )
        // One Editor is reused; apply updates memory at once and writes to disk in the background.
        editor = sharedPreferences.edit()
    }

    fun getInt(key: String, defaultValue: Int = 0): Int {
        return sharedPreferences.getInt(key, defaultValue)
    }

    fun getFloat(key: String, defaultValue: Float = 0f): Float {
        return sharedPreferences.getFloat(key, defaultValue)
    }

    fun getLong(key: String, defaultValue: Long = 0): Long {
        return sharedPreferences.getLong(key, defaultValue)
    }

    fun getString(key: String, defaultValue: String? = null): String? {
        return sharedPreferences.getString(key, defaultValue)
    }

    fun getStringSet(key: String, defaultValue: Set<String>? = null): Set<String>? {
        return sharedPreferences.getStringSet(key, defaultValue)
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return sharedPreferences.getBoolean(key, defaultValue)
    }

    fun saveInt(key: String, value: Int) {
        editor.putInt(key, value).apply()
    }

    fun saveFloat(key: String, value: Float) {
        editor.putFloat(key, value).apply()
    }

    fun saveLong(key: String, value: Long) {
        editor.putLong(key, value).apply()
    }

    fun saveString(key: String, value: String?) {
        editor.putString(key, value).apply()
    }

    fun saveStringSet(key: String, value: Set<String>?) {
        editor.putStringSet(key, value).apply()
    }

    fun saveBoolean(key: String, value: Boolean) {
        editor.putBoolean(key, value).apply()
    }

    fun remove(key: String) {
        editor.remove(key).apply()
    }

    /**
     * Wipes every key in the file, not only the keys that AppCache reads.
     */
    fun clear() {
        editor.clear().apply()
    }
}
