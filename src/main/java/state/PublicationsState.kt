package state

/**
 * The publications picker's footer: none ([Idle]), waiting for a first pick ([Pending]) or ready to
 * go on ([Done]); [isEdit] when the picker edits the user's publications rather than onboarding.
 */
sealed class PublicationsState {
    object Idle : PublicationsState()
    data class Pending(val isEdit: Boolean) : PublicationsState()
    data class Done(val isEdit: Boolean) : PublicationsState()
}
