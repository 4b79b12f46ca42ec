package radio.databinding

import android.widget.ImageView
import android.widget.TextView

/** The radio's toolbar: its text title and the masthead image shown in its place when there is one. */
interface RadioToolbarBinding {
    val radioToolbarTitle: TextView
    val radioToolbarMasthead: ImageView
}
