package repository

import request.ApiRequest

/**
 * Reads a get-issues answer sent with the purchase confirmed: true when the server gave the issue
 * ("result" "0"); otherwise it fails with the server's "result-description" (or the result code).
 */
class ConfirmedIssueParser(val repository: IssueRepository) {
    operator fun invoke(request: Any?): Boolean {
        val info = (request as ApiRequest).issueInfo
        val result = info["result"]
        if (result == "0") {
            return true
        }
        throw IllegalStateException(info["result-description"] ?: "get-issues result $result")
    }
}
