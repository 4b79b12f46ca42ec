package app.api.model

/**
 * The answer of an issue-details request through IssueApi.fetchIssueDetails; its body is only
 * checked for success (Response.isSuccessful), no field of it is read.
 */
class IssueDetailsResponse
