package app.purchase

import android.content.Context

/** Shows the purchase dialogs of an article's view on [context]. */
class PurchaseDialogHelper(val context: Context)
