package app.services

import androidx.fragment.app.FragmentTransaction

/**
 * The set-up of the transaction that adds a modal screen over the dialog router (sign-in on
 * phones, the order screen): it opens with the platform's fragment-open transition.
 */
val modalTransaction: (FragmentTransaction) -> Unit = { transaction ->
    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
}
