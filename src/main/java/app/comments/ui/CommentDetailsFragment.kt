package app.comments.ui

import androidx.fragment.app.Fragment
import app.comments.ReadingSettings

/** One comment with its replies, in the user's reading settings (injected by the app graph). */
class CommentDetailsFragment : Fragment() {
    lateinit var readingSettings: ReadingSettings
}
