package app.comments.ui

import androidx.fragment.app.Fragment
import app.comments.ReadingSettings

/** The list of an article's comments, in the user's reading settings (injected by the app graph). */
class CommentsListFragment : Fragment() {
    lateinit var readingSettings: ReadingSettings
}
