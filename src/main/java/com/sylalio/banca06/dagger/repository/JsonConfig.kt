/*
 * Configures a Json builder so that unknown keys in the input are ignored instead of rejected.
 */
package com.sylalio.banca06.dagger.repository

import kotlinx.serialization.json.JsonBuilder

internal object JsonConfig : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
    }
}
