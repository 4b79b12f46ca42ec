/*
 * Callback that launches store.closeDrawer() on the given scope whenever the state check against
 * DrawerState.Closed passes.
 */
package app.theme

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CloseHandler(
    private val store: DrawerStore,
    private val scope: CoroutineScope
) : () -> Boolean {
    override fun invoke(): Boolean {
        if (store.state.drawerState(DrawerState.Closed)) {
            scope.launch {
                store.closeDrawer()
            }
        }
        // Reports true whether or not a close was launched.
        return true
    }
}
