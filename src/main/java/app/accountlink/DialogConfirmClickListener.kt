/*
 * Positive-button handler that closes the dialog first, then asks the owning AccountFragment to
 * cancel the bundle with the stored product id.
 */
package app.accountlink

import android.content.DialogInterface

class DialogConfirmClickListener(owner: AccountFragment, productId: Int) : DialogInterface.OnClickListener {
    val owner: AccountFragment = owner

    val productId: Int = productId

    public override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        owner.dispatch(AccountAction.CancelBundle(productId))
    }
}
