package app.catalog

import android.sax.EndTextElementListener
import android.text.TextUtils

class TextItemCollector(
    val items: MutableList<String>
) : EndTextElementListener {
    override fun end(body: String?) {
        val list = items
        // Add the text if it is not empty and not yet added.
        if (!TextUtils.isEmpty(body) && !list.contains(body)) {
            list.add(body!!)
        }
    }
}
