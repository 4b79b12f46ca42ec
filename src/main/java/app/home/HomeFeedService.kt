package app.home

import android.content.Context

/**
 * The home feed's data (top news and sections) from the server.
 */
class HomeFeedService(
    val context: Context
)
