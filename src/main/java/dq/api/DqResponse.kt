package dq.api

import result.DqResult

/*
 * DqResponse
 * ============
 * - encapsulates the result from API call
 */

data class DqResponse(
    val response: DqResult,
)
