/*
 * RxJava consumer that passes every received value to the captured function. The integer type only
 * decides which static field, if any, is read first. Every branch, including unknown types, ends
 * in the same call.
 */
package app.signin

import br.ItemAdapter
import com.evsanor.android.oem.publications.view.DownloadedView
import app.ui3.ConstantsB

class ActionHandler(val type: Int, val target: (Any?) -> Any?) : io.reactivex.functions.Consumer<Any?> {

    override fun accept(o: Any?) {
        when (type) {
            0, 1 -> target(o)
            2 -> {
                val itemType = ConstantsB.itemType
                target(o)
            }
            3 -> {
                val itemType = DownloadedView.itemType
                target(o)
            }
            4 -> target(o)
            5 -> {
                val viewType = ItemAdapter.viewType
                target(o)
            }
            else -> target(o)
        }
    }
}
