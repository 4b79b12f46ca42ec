/*
 * Wraps a Context so it can be passed around as one object.
 */
package app.ui2

import android.content.Context

class ContextHolder(val context: Context)
