/*
 * Click listener for the restart action of the download snackbar, asking the owner's update
 * manager to complete the downloaded update.
 */
package app.ui2

import android.view.View

class RestartClickListener : View.OnClickListener {

    val owner: UpdateNotifier

    constructor(owner: UpdateNotifier) {
        this.owner = owner
    }

    override fun onClick(v: View?) {
        owner.appUpdateManager.completeUpdate()
    }
}
