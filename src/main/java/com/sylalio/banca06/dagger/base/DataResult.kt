/*
 * Serializable holder for an optional FetchModel, left null when the field is absent.
 */
package com.sylalio.banca06.dagger.base

import com.dev.core.domain.models.FetchModel
import kotlinx.serialization.Serializable

@Serializable
class DataResult {
    var data: FetchModel? = null
}
