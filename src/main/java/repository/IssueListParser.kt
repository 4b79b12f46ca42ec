package repository

import request.ApiRequest

/**
 * Reads a get-issues answer sent without purchase confirmation: the attributes of its `<issue>`
 * element ("result" "0" when the issue is the account's already, "result-description" otherwise).
 */
class IssueListParser(val repository: IssueRepository) {
    operator fun invoke(request: Any?): Map<String, String> = (request as ApiRequest).issueInfo
}
