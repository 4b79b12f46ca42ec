package app.feed.viewholder

import com.evsanor.android.mylibrary.NewspaperInfo
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * The thumbnail a gift card shows of the issue it gives ([newspaperInfo]): its first page,
 * [width] pixels wide (0: the server's size).
 */
class MarkerItem(holder: GiftViewHolder, val newspaperInfo: NewspaperInfo) {

    @JvmField
    var width: Int = 0

    /**
     * The query of the issue's thumbnail on the service's thumbnail server, e.g.
     * "?cid=ab12&page=1&date=20240131&width=300".
     */
    val query: String
        get() {
            val query = StringBuilder("?cid=").append(newspaperInfo.cid).append("&page=1")
            newspaperInfo.issueDate?.let {
                query.append("&date=").append(SimpleDateFormat("yyyyMMdd", Locale.US).format(it))
            }
            if (width > 0) {
                query.append("&width=").append(width)
            }
            return query.toString()
        }
}
