package app.web

/** A dialog screen on a view binding (the comments dialog): the app's binding fragment. */
typealias PublicationFragment<B> = ViewBindingFragment<B>
