/*
 * Stores the given IP string in encrypted preferences under IP_START_ALL.
 */
package app.storage

import com.dev.core.data.local.EncryptedSharedPreferences

class SaveIpStartAction(private val ip: String) {
    fun save() {
        EncryptedSharedPreferences.saveString("IP_START_ALL", ip)
    }
}
