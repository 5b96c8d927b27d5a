/*
 * Json builder block held as a single object, so every decoder built with it gets the same
 * key-handling setting.
 */
package com.sylalio.banca06.dagger.repository

import kotlinx.serialization.json.JsonBuilder

/**
 * Response fields the serializer doesn't know are skipped instead of failing decoding.
 */
object AsyncRequestJsonConfig : (JsonBuilder) -> Unit {
    override fun invoke(builder: JsonBuilder) {
        builder.ignoreUnknownKeys = true
    }
}
