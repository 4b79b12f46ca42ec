package app.provider

import androidx.fragment.app.Fragment

/**
 * A screen with machine-translated content: its info button (app.books.FeaturedClickListener
 * with kind 1) shows the translation disclaimer over it, as an alert dialog of this fragment.
 */
open class TranslationDisclaimerFragment : Fragment()
