package app.feed.viewholder

import android.widget.TextView

/** Shows a publication's title with the date of its issue (PublicationTitleBinder). */
object PublicationLogger {
    fun logTitle(titleView: TextView, title: String?, date: String) {
        titleView.text = if (title.isNullOrEmpty()) date else "$title, $date"
    }
}
