package feed

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The toolbar above a feed (its title and actions). */
class FeedToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
