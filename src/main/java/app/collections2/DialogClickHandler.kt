/*
 * Dialog button handler whose behaviour depends on kind. Kind 0 dismisses the dialog, then opens
 * the URL held in data through the item holder's context, and logs any failure to start the
 * activity. Any other kind finishes an OrderFragment once, guarded by a shared flag. The types of
 * target and data must match the kind, or the casts throw.
 */
package app.collections2

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import com.evsanor.android.ui.OrderFragment
import app.ui2.MutableRef
import app.ui2.ErrorLogger

class DialogClickHandler(val kind: Int,
                                  val target: Any,
                                  val data: Any) : DialogInterface.OnClickListener {


	override fun onClick(di: DialogInterface, which: Int) {
		when (kind) {
			0 -> {
				target as CollectionsFragment.ItemHolder
				val url = data as String
				di.dismiss()
				try {
					val intent = Intent(Intent.ACTION_VIEW)
					intent.data = Uri.parse(url)
					target.itemView.context.startActivity(intent)
				}
				catch (e: Exception) {
					ErrorLogger.log(e)
				}
			}
			else -> {
				val doneRef = target as MutableRef<Boolean>
				val fragment = data as OrderFragment
				// Once the shared flag is set, later clicks return at once, so finish runs at most
				// once for that flag.
				if (doneRef.value) {
					return
				}

				doneRef.value = true
				di.dismiss()
				fragment.finish(0, null)
			}
		}
	}


}
