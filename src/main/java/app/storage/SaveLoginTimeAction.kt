/*
 * Stores the current time in epoch milliseconds in encrypted preferences.
 */
package app.storage

import com.dev.core.data.local.EncryptedSharedPreferences

class SaveLoginTimeAction {
    fun save() {
        EncryptedSharedPreferences.saveLong("APP_LOGIN_OLD", System.currentTimeMillis())
    }
}
