/*
 * Stores the given link string in encrypted preferences under LINK_SUCCESS_OLD.
 */
package app.storage

import com.dev.core.data.local.EncryptedSharedPreferences

class SaveLinkSuccessAction(private val link: String) {
    fun save() {
        EncryptedSharedPreferences.saveString("LINK_SUCCESS_OLD", link)
    }
}
