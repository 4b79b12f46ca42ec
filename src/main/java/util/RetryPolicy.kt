package util

/**
 * How often a failed request is tried again: the attempts made so far ([attempt]) and the most
 * there may be ([maxAttempts]).
 */
class RetryPolicy(val attempt: Int, val maxAttempts: Int)
