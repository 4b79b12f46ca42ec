package app.catalog5

import com.nacion2.xalokpaper2.R

/** The message shown when a link to share could not be made, by the error's message. */
object ShareError {

    /**
     * A connection failure (the message names the network, a timeout or the connection) gets the
     * network error text; any other failure, or one without a message, the share error text.
     */
    @JvmStatic
    fun getMessageResId(message: String?): Int {
        val text = message?.lowercase() ?: return R.string.error_share_link
        return if ("network" in text || "timeout" in text || "timed out" in text || "connect" in text || "host" in text) {
            R.string.error_network_error
        } else {
            R.string.error_share_link
        }
    }
}
