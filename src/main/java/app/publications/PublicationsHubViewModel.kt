/*
 * Returns the default portal from the service locator each time it is invoked.
 */
package app.publications

import app.di.ServiceLocator

object DefaultPortalLambda : () -> Any? {

    override fun invoke(): Any? {
        return ServiceLocator.instance.defaultPortal
    }
}
