package app.preview

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The panel under an article's preview that holds its media (pictures, video). */
class MediaPanelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
