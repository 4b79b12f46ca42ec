package app.callback

/** Callbacks of the app's screens. */
interface Callbacks {

    /** Hears a string result (a tapped link's address, a typed text ...). */
    fun interface StringCallback {
        fun onResult(s: String?)
    }
}
