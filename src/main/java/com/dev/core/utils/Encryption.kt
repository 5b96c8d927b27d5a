/*
 * Contract for decrypting text, where an implementation may return null.
 */
package com.dev.core.utils

interface Encryption{
    fun decrypt(encryptedText: String): String?
}
