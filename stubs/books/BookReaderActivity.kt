/*
 * Stand-in for the e-book reader (a renderer that is not part of this project and is not rebuilt). It
 * reads no book: it shows the title of the book it was opened on and the id of the content it was
 * handed (a sample's id for a sample). Back closes it.
 */
package books.reader

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class BookReaderActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val layout = LinearLayout(this).apply { orientation = LinearLayout.VERTICAL }
        layout.addView(TextView(this).apply { text = intent.getStringExtra(EXTRA_TITLE) })
        layout.addView(TextView(this).apply { text = intent.getStringExtra(EXTRA_CONTENT_ID) })
        setContentView(layout)
    }

    companion object {
        const val EXTRA_TITLE = "title"
        const val EXTRA_CONTENT_ID = "content_id"
    }
}
