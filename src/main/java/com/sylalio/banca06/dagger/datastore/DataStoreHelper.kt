/*
 * Keeps values as strings in a Preferences DataStore, storing primitives as their plain text and
 * any other type as JSON, and turns them back into the requested type on read. Read and write
 * errors are logged rather than thrown, and reads fall back to the given default.
 */
package com.sylalio.banca06.dagger.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import com.sylalio.banca06.dagger.Log
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Singleton
class DataStoreHelper @Inject constructor(
    val dataStore: DataStore<Preferences>
) {

    /**
     * ignoreUnknownKeys lets stored JSON that has extra fields still decode into a smaller class.
     */
    val json = Json { ignoreUnknownKeys = true }

    /**
     * Inline with a reified T, so the serializer is chosen at the call site. This is also why
     * dataStore and json are public.
     */
    suspend inline fun <reified T> put(key: String, value: T) {
        val prefKey = stringPreferencesKey(key)

        // Serializar el valor a String JSON si NO es primitivo compatible
        val jsonValue = when (value) {
            is String,
            is Int,
            is Long,
            is Boolean,
            is Float,
            is Double -> value.toString()

            else -> json.encodeToString(value)
        }

        // A failed write is only logged, so the caller cannot tell that it failed.
        try {
            dataStore.edit { prefs ->
                prefs[prefKey] = jsonValue
            }
        } catch (e: Throwable) {
            Log.e("DataStoreHelper", "Error writing key [$key]: ${e.localizedMessage}")
        }
    }

    suspend inline fun <reified T : Any> get(key: String, default: T? = null): T? {
        val prefKey = stringPreferencesKey(key)
        return try {
            val raw = dataStore.data
                .map { it[prefKey] }
                .firstOrNull()

            // A missing key returns the default straight away.
            if (raw == null) return default

            // Primitives are stored as plain text, everything else as JSON
            when (T::class) {
                String::class -> raw as T
                // Text that is not a number, such as "abc", throws here and falls to the catch,
                // which returns the default.
                Int::class -> raw.toInt() as T
                Long::class -> raw.toLong() as T
                // toBoolean gives true only for "true", ignoring case. Any other text reads as
                // false, not as the default.
                Boolean::class -> raw.toBoolean() as T
                Float::class -> raw.toFloat() as T
                Double::class -> raw.toDouble() as T
                else -> json.decodeFromString<T>(raw)
            }
        } catch (e: Throwable) {
            Log.e("DataStoreHelper", "Error reading key [$key]: ${e.localizedMessage}")
            default
        }
    }

    suspend fun remove(key: String) {
        val prefKey = stringPreferencesKey(key)
        // The try only wraps the removal inside the transform, so errors raised by edit itself
        // still reach the caller.
        dataStore.edit { prefs ->
            try {
                prefs.remove(prefKey)
            } catch (e: Throwable) {
                Log.e("DataStoreHelper", "Error removing key [$key]: ${e.localizedMessage}")
            }
        }
    }

    /**
     * Empties every key in this DataStore, not just the keys written through put.
     */
    suspend fun clear() {
        dataStore.edit { prefs ->
            prefs.clear()
        }
    }
}
