package result

/**
 * The outcome of an API call ([dq.api.DqSuccess] with the answer's XML, or [dq.api.DqError] with
 * the exception), as [dq.api.DqResponse] carries it.
 */
abstract class DqResult
