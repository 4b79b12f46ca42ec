package app.providers

import android.content.Context

/**
 * The application context the purchase and reader services work in.
 */
class ContextManager(
    val context: Context
)
