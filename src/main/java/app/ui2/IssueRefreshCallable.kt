package app.ui2

import app.di.ServiceLocator
import app.dradavo.MyLibraryItem
import java.util.concurrent.Callable

/**
 * Refreshes a library issue from the server before it is opened (kind 0, the access check): the
 * library of the issue's account is synced, which rewrites its expiration date, and the issue as
 * the library now holds it is returned (the given one when the sync dropped it or it has no
 * account here). A failed sync keeps the stored values.
 */
class IssueRefreshCallable(private val kind: Int, private val item: MyLibraryItem) : Callable<MyLibraryItem> {
    override fun call(): MyLibraryItem {
        val locator = ServiceLocator.getInstance()
        val service = locator.getServiceManager().getService(item.serviceName) ?: return item
        val catalog = locator.getMyLibraryCatalog()
        catalog.sync(service)
        return catalog.findById(item.issueCode) ?: item
    }
}
