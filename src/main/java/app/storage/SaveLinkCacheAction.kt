/*
 * Stores the links as a set in encrypted preferences, which drops duplicates and order.
 */
package app.storage

import com.dev.core.data.local.EncryptedSharedPreferences

class SaveLinkCacheAction(private val links: ArrayList<String>) {
    fun save() {
        EncryptedSharedPreferences.saveStringSet("APP_LINK_DATA_CHECK_CACHE", HashSet(links))
    }
}
