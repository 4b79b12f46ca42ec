package app.catalog5

import com.nacion2.xalokpaper2.R

/**
 * Picks the message shown for a failed catalog or comments request from the error's message text.
 */
class CatalogErrorMapper {
    companion object {
        /**
         * No message at all means the request got no answer (no connection); a message naming the
         * network, a host or a time-out is a network error; anything else is an answer the server
         * refused.
         */
        @JvmStatic
        fun messageResId(message: String?): Int {
            if (message.isNullOrBlank()) {
                return R.string.error_connection
            }
            val text = message.lowercase()
            return if (NETWORK_WORDS.any { text.contains(it) }) {
                R.string.error_network_error
            } else {
                R.string.error_contacting_server
            }
        }

        private val NETWORK_WORDS = listOf("network", "host", "timeout", "timed out", "connect")
    }
}
