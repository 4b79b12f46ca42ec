package app.comments

/**
 * Formats comments' dates and counts for display.
 */
class CommentsFormatter
