package app.ui3

/** A constant the dialogs' consumers read before they act (its value changes nothing there). */
object ConstantsB {
    const val DEFAULT_VALUE = 0
}
