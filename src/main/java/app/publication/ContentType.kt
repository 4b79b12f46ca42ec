package app.publication

/** What a payment options list was opened for: a single issue, a bundle, or a search's results. */
enum class ContentType { SingleIssue, Bundle, Search }
