/*
 * Function0 returning ServiceLocator's session; @JvmField exposes the shared instance as a static
 * field.
 */
package app.publications.search

import app.di.ServiceLocator

internal class SessionProvider() : Function0<Any?> {
    override fun invoke(): Any {
        return ServiceLocator.getInstance().session
    }

    companion object {
        @JvmField
        val instance: SessionProvider =
            SessionProvider()
    }
}
