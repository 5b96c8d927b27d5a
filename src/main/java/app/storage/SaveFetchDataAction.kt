/*
 * Serializes the FetchModel to JSON with a nullable serializer and stores that string in encrypted
 * preferences under the fetch data cache key.
 */
package app.storage

import com.dev.core.data.local.EncryptedSharedPreferences
import com.dev.core.domain.models.FetchModel
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.json.Json

class SaveFetchDataAction(private val model: FetchModel) {
    fun save() {
        val json = Json.encodeToString(FetchModel.serializer().nullable, model)
        EncryptedSharedPreferences.saveString("APP_FETCH_DATA_CACHE", json)
    }
}
