/*
 * Builds an encrypted token that names an operation for the current service and user.
 * encryptPayload joins the operation value, service id, user id and a UTC millisecond timestamp
 * with commas. It encrypts those bytes with AES/CBC/PKCS5Padding using the companion key and IV.
 * The result is encoded as unpadded, unwrapped, URL-safe Base64.
 */
package account

import android.util.Base64

import com.evsanor.android.core.ServiceManager

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

import charsets.CharsetsHolder

class RequestSigner(val serviceManager: ServiceManager) {

    /**
     * Encrypts "operation,serviceId,userId,timestamp" with AES/CBC and returns it as URL-safe Base64.
     */
    fun encryptPayload(operation: Operation): String {
        val service = serviceManager.currentService()
        // With no current service, both the id and the user id render as the text "null" in the
        // payload.
        val serviceId = service?.id
        val userId = service?.userId
        // A new formatter is made on each call, and the literal 'Z' is correct only because the
        // zone is set to UTC.
        val isoTime = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply {
            timeZone = TimeZone.getTimeZone("UTC")
        }.format(Date())

        val rawPayload = "${operation.value},$serviceId,$userId,$isoTime"
        val rawByteArray = rawPayload.toByteArray(CharsetsHolder.defaultCharset)

        val skeySpec = SecretKeySpec(secretKey, "AES")
        val ivParameterSpec = IvParameterSpec(initVector)
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec)
        val encrypted = cipher.doFinal(rawByteArray)

        // The flags are separate bits, so adding them combines them the same as a bitwise or.
        return Base64.encode(encrypted, Base64.NO_WRAP + Base64.NO_PADDING + Base64.URL_SAFE)
                .toString(CharsetsHolder.defaultCharset)
    }

    enum class Operation(val value: String) {
        BUY("BUY"), WEBVIEW("WEBVIEW")
    }

    companion object {
        val secretKey = "YOUR_AES_KEY_PLACEHOLDER_32BYTES".toByteArray(CharsetsHolder.defaultCharset)
        /**
         * The IV is 16 bytes, the AES block size that CBC needs for its initialization vector.
         */
        val initVector = ByteArray(16)
    }
}
