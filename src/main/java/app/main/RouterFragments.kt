package app.main

import androidx.fragment.app.Fragment
import com.evsanor.android.core.RouterFragment

/* RouterFragment's children as the start screen's callbacks read them. */

internal val RouterFragment.childFragments: List<Fragment>
    get() = getChildFragments()

internal val RouterFragment.childCount: Int
    get() = getChildCount()
