/*
 * Stores the given flag in encrypted preferences under DNS_START_ALL.
 */
package app.storage

import com.dev.core.data.local.EncryptedSharedPreferences

class SaveDnsStartAction(private val enabled: Boolean) {
    fun save() {
        EncryptedSharedPreferences.saveBoolean("DNS_START_ALL", enabled)
    }
}
