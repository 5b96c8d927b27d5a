/*
 * Unwraps a channel receive result to its string, or null otherwise.
 */
package com.dev.core.domain.repository

import kotlinx.coroutines.channels.ChannelResult

class ChannelResultValue {
    suspend operator fun invoke(result: ChannelResult<String>): String? = result.getOrNull()
}
