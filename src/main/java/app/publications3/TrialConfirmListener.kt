package app.publications3

import android.content.DialogInterface
import bundles.BundleBuilder

/**
 * Yes on the hub's prompt to a reader who is not eligible for a free trial: the plans are offered
 * all the same (the trial dialog without a product).
 */
class TrialConfirmListener(private val fragment: PublicationsHubFragment) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fragment.accountManager.openTrialDialog(fragment.dialogRouter, BundleBuilder.of("is_long" to true))
        dialog.dismiss()
    }
}
