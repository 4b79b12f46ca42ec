package errors

import com.nacion2.xalokpaper2.R

/** The text shown for a failed request, picked by the error's message (which may be null). */
object ErrorMessages {
    fun resIdFor(message: String?): Int {
        val text = message?.lowercase() ?: return R.string.error_state_message
        return if ("connect" in text || "timeout" in text || "host" in text) {
            R.string.error_problem_internet_connection
        } else {
            R.string.error_state_message
        }
    }
}
