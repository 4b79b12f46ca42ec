package app.issuelist

import android.content.Context
import androidx.appcompat.app.AppCompatDialog

/**
 * The dialog that lists the issues of a publication for the reader to pick one to open in the
 * flow. While the issues it shows are being updated, the flow's arguments wait in
 * [pendingArgs]; once the update is in, the dialog is dismissed and the flow goes on with them
 * (the update's consumer, app.ui2.ResultConsumer).
 */
open class IssueListFragment(context: Context) : AppCompatDialog(context) {

    /** The arguments of the flow that waits for the issues (app.flow.FlowArgs); null when none waits. */
    var pendingArgs: Any? = null
}
