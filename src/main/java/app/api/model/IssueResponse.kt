package app.api.model

/**
 * The answer of an issue request through IssueApi.fetchIssue; its body is only checked for success
 * (Response.isSuccessful), no field of it is read.
 */
class IssueResponse
