package gamesdk

import android.util.Base64
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts the attributes of recommendation events: AES-256-GCM, the key is SHA-256 of the token's
 * mk, the nonce the first 12 bytes of SHA-256 of the timestamp sent beside it. Base64 result.
 */
object Encryptor {
    fun encrypt(plain: String, key: String?, ts: String): String {
        val sha = MessageDigest.getInstance("SHA-256")
        val secret = SecretKeySpec(sha.digest(key.orEmpty().toByteArray()), "AES")
        val nonce = sha.digest(ts.toByteArray()).copyOf(12)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, secret, GCMParameterSpec(128, nonce))
        return Base64.encodeToString(cipher.doFinal(plain.toByteArray()), Base64.NO_WRAP)
    }
}
