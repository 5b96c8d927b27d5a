/*
 * Stores the given flag in encrypted preferences under VPN_START_ALL.
 */
package app.storage

import com.dev.core.data.local.EncryptedSharedPreferences

class SaveVpnStartAction(private val enabled: Boolean) {
    fun save() {
        EncryptedSharedPreferences.saveBoolean("VPN_START_ALL", enabled)
    }
}
