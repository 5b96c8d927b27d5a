/*
 * Decrypts Base64 text with AES. Each call builds a new cipher from the configured mode and
 * padding and from the UTF-8 bytes of the key and IV strings.
 */
package com.dev.core.utils

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AESEncryption(
    private val key: String,
    private val iv: String,
    mode: String = "CBC",
    padding: String = "PKCS5Padding"
) : Encryption {
    private val transformation = "AES/$mode/$padding"

    override fun decrypt(encryptedText: String): String {
        val cipher = Cipher.getInstance(transformation)
        cipher.init(
            Cipher.DECRYPT_MODE,
            SecretKeySpec(key.toByteArray(), "AES"),
            IvParameterSpec(iv.toByteArray())
        )
        // The input is Base64-decoded before decryption, and the plaintext bytes are read back as
        // UTF-8.
        val original = cipher.doFinal(Base64.decode(encryptedText, Base64.DEFAULT))
        return String(original)
    }
}
