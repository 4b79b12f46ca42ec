package feed

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The panel a feed's articles flow in, one after another. */
class FlowPanel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
