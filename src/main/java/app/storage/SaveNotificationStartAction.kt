/*
 * Stores the given flag in encrypted preferences under NOTIFICATION_START_ALL.
 */
package app.storage

import com.dev.core.data.local.EncryptedSharedPreferences

class SaveNotificationStartAction(private val enabled: Boolean) {
    fun save() {
        EncryptedSharedPreferences.saveBoolean("NOTIFICATION_START_ALL", enabled)
    }
}
