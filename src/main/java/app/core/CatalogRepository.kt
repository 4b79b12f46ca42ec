package app.core

import android.content.Context

/**
 * The catalog of publications from the server.
 */
class CatalogRepository(
    val context: Context
)
