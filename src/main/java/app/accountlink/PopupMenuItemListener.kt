/*
 * Turns popup menu picks into account fragment actions for one provider: item id 1 dispatches a
 * delete and item id 2 dispatches a select, each carrying the provider's id.
 */
package app.accountlink

import android.view.MenuItem
import android.widget.PopupMenu
import app.providers.AccountProvider

public class PopupMenuItemListener : PopupMenu.OnMenuItemClickListener {
    public constructor(fragment: AccountFragment, provider: AccountProvider) : super() {
        this.fragment = fragment
        this.provider = provider
    }

    public override fun onMenuItemClick(item: MenuItem?): Boolean {
        val fragment = fragment
        val provider = provider

        val itemId = item!!.itemId
        if (itemId == 1) {
            fragment.dispatch(Action.ProviderDeleteAction(provider.getId()))
        } else if (itemId == 2) {
            fragment.dispatch(Action.ProviderSelectAction(provider.getId()))
        }
        // Returns true for every item id, including ids that match neither branch, which marks the
        // click as handled.
        return true

    }

    public val fragment: AccountFragment
    public val provider: AccountProvider
}
