/*
 * Stores the given flag in encrypted preferences under UPDATE_APP_ALL.
 */
package app.storage

import com.dev.core.data.local.EncryptedSharedPreferences

class SaveUpdateAppAction(private val enabled: Boolean) {
    fun save() {
        EncryptedSharedPreferences.saveBoolean("UPDATE_APP_ALL", enabled)
    }
}
