package common.android.crypto.extensions

import android.util.Base64
import java.security.MessageDigest

fun String.encodeToBase64(): String = Base64.encodeToString(toByteArray(Charsets.UTF_8), Base64.NO_WRAP)

/**
 * The SHA-256 digest of the UTF-8 bytes, in lower-case hex.
 */
fun String.encryptToSHA256(): String =
    MessageDigest.getInstance("SHA-256").digest(toByteArray(Charsets.UTF_8))
        .joinToString("") { "%02x".format(it) }
