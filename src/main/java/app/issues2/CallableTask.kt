/*
 * Runs one of two background jobs chosen by kind. Kind 0 records the current time and a config
 * snapshot into the heartbeat log under the controller's lock, then returns null. Any other kind
 * returns the library catalog's book items.
 */
package app.issues2

import library.book.MyLibraryBookItem
import books.MyLibrarySync
import java.util.concurrent.Callable

class CallableTask(val kind: Int, val target: Any) : Callable<Any?>
{
    override fun call():Any?
    {
        if (kind == 0)
        {
            val controller = target as HeartbeatController
            synchronized(controller) {
                controller.logProvider.get().record(
                        System.currentTimeMillis(), controller.configProvider.get().snapshot())
                return null
            }
        }
        else
        {
            val sync = target as MyLibrarySync
            return sync.myLibraryCatalog.getItemsCopy()
                    .filterIsInstance<MyLibraryBookItem>()
        }
    }
}
