package app.content

import app.issues.ContentAccess

/**
 * Gives the content the account may read.
 */
class ContentManager(
    val contentAccess: ContentAccess
)
