/*
 * Serializable wrapper holding an optional FetchModel under the key data.
 */
package com.dev.core.domain.models

import kotlinx.serialization.Serializable

/**
 * The null default lets input without data still decode.
 */
@Serializable
data class ApiResponse(
    var data: FetchModel? = null
)
