/*
 * Holds the Context for the context-scoped providers, exposed to Java as a plain field.
 */
package app.di

import android.content.Context

class ContextModule(@JvmField val context: Context) {

}
