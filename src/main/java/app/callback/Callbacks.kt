package app.callback

/** Callback types the app's screens hand to one another. */
class Callbacks private constructor() {

    /** Told a string result (a sign-in prompt's answer; a callee may ignore its value). */
    fun interface StringCallback {
        fun onResult(s: String?)
    }
}
