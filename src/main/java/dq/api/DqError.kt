package dq.api

import result.DqResult

/*
 * DqError
 * =========
 * - encapsulates an API error
 */

data class DqError(val exception: Exception) : DqResult() {
    /**
     * Prints Error(...) in place of the generated DqError(...) form.
     */
    override fun toString(): String = "Error(exception=$exception)"
}
