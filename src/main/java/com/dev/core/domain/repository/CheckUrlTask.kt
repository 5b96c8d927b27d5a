package com.dev.core.domain.repository

// Checks a single URL; errors are logged and treated as no result
class CheckUrlTask(private val repository: MainRepository, private val url: String) {
    suspend operator fun invoke(): String? {
        return try {
            // Any exception from checkDomain becomes null, same as a null result.
            repository.checkDomain(url)
        } catch (e: Exception) {
            println("Error checking URL $url: ${e.message}")
            null
        }
    }
}
