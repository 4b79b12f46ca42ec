/*
 * A callback that passes the title view, the publication's title and the received date to the
 * publication logger. A null date is ignored.
 */
package app.feed.viewholder

import android.widget.TextView
import com.evsanor.android.core.catalog.Publication

class PublicationTitleBinder(private val publication: Publication, private val titleView: TextView) : (String?) -> Unit {

	override fun invoke(date: String?) {
		date?.let {
			PublicationLogger.logTitle(titleView, publication.title, date)
		}
	}
}
