package com.evsanor.android.oem

import androidx.fragment.app.Fragment
import app.web.BaseFragment
import com.evsanor.android.core.RouterFragment

/*
 * The start screen's view of its two routers as stacks of screens (the content router and the
 * dialog router over it), on RouterFragment's own operations.
 */

/** The router's screens, bottom first; empty while it is not attached. */
internal fun RouterFragment.stack(): List<Fragment> = getChildFragments()

internal fun RouterFragment.stackSize(): Int = getChildCount()

internal fun RouterFragment.hasFragments(): Boolean = hasChildFragments()

/** Puts [fragment] on top of the stack. */
internal fun RouterFragment.push(fragment: BaseFragment) = replaceFragment(fragment)

/** Takes every screen off the stack. */
internal fun RouterFragment.clearStack() = clearBackStack()

/** Takes every screen off the stack, as when the account changed under them. */
internal fun RouterFragment.reset() = clearBackStack()

/**
 * Puts the stack restored from the saved state in place now (its transactions run), so that the
 * screens Main has just wired are the ones shown.
 */
internal fun RouterFragment.restoreState() {
    if (isAdded) {
        childFragmentManager.executePendingTransactions()
    }
}
