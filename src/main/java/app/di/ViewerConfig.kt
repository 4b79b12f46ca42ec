package app.di

/** The magazine viewer's module; the app starts it with [enabled] false. */
class ViewerConfig(val enabled: Boolean)
