/*
 * Hosts a stack of child screens inside its own container view and routes navigation among them
 * through its child FragmentManager. Screens are added, replaced or removed by transactions, most
 * of which also push a back stack entry. The back stack is emptied, or cut down to its first
 * entry, by popping one entry per counted step. handleBack lets the top child consume a back press
 * before the router pops its own stack. Several methods first check isAdded, since the child
 * manager throws when the fragment has no host.
 */
package com.evsanor.android.core

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import navigation.ActionHolder
import app.web.BaseFragment
import base.CallbackFragment
import com.nacion2.xalokpaper2.R
import java.util.UUID

open class RouterFragment : BaseFragment() {

    /**
     * Every transaction here targets this id, which the fragment_container layout inflated in
     * onCreateView must provide.
     */
    protected val containerId = R.id.container

    /**
     * Adds the fragment over the current screen, which stays in the container, rather than
     * replacing it. The back stack entry is named by the fragment's instanceId. func runs first,
     * so options such as custom animations apply to the add. With immediate,
     * commitAllowingStateLoss lets the call go through after state is saved, where plain commit
     * would throw.
     */
    @JvmOverloads
    fun replaceFragment(
        fragment: BaseFragment,
        immediate: Boolean = false,
        func: (FragmentTransaction) -> Unit = {}
    ) {
        childFragmentManager.beginTransaction().apply {
            func(this)
            addToBackStack(fragment.instanceId)
            add(containerId, fragment)
            if (immediate) {
                commitAllowingStateLoss()
            } else {
                commit()
            }
        }
    }

    /**
     * We should be able to set even null tag
     */
    @JvmOverloads
    fun replaceFragmentWithTag(
        fragment: BaseFragment,
        tag: String? = null,
        func: (FragmentTransaction) -> Unit = {}
    ) {
        // Does nothing when the router is not added. Otherwise it swaps the container's contents
        // for fragment but records the swap on the back stack, so back restores the earlier
        // screen.
        if (isAdded) {
            childFragmentManager.beginTransaction().apply {
                func(this)
                addToBackStack(fragment.instanceId)
                replace(containerId, fragment, tag)
                commitAllowingStateLoss()
            }
        }
    }

    /**
     * Each entry gets a random UUID name, so no two entries share a name. The transaction runs
     * asynchronously after commit returns.
     */
    @JvmOverloads
    fun addFragment(fragment: Fragment, tag: String? = null, func: (FragmentTransaction) -> Unit = {}) {
        childFragmentManager.beginTransaction().apply {
            func(this)
            addToBackStack(UUID.randomUUID().toString())
            add(containerId, fragment, tag)
            //use commit so the result is not immediately
            commit()
        }
    }

    /**
     * Opens [fragment] (under [tag]) over the current screen, back returning to it, when
     * [addToBackStack]; else in the current screen's place.
     */
    fun openFragment(fragment: BaseFragment, tag: String?, addToBackStack: Boolean) {
        // Both branches commit allowing state loss; the second replaces the current screen without
        // a back stack entry.
        if (addToBackStack) replaceFragmentWithTag(fragment, tag) else showFragment(fragment, false, false)
    }

    /**
     * Registers non-recursively, so only direct children of this router report lifecycle events; a
     * null host skips the registration.
     */
    fun addBackStackListener(cb: FragmentManager.FragmentLifecycleCallbacks) {
        this.host?.apply {
            childFragmentManager.registerFragmentLifecycleCallbacks(cb, false)
        }
    }

    fun removeBackStackListener(cb: ActionHolder) {
        this.host?.apply {
            childFragmentManager.unregisterFragmentLifecycleCallbacks(cb)
        }
    }

    fun setRootFragment(fragment: BaseFragment) {
        clearBackStack()
        replaceFragment(fragment)
    }

    /**
     * Removes fragment from the child manager without a back stack entry, so back cannot bring it
     * back.
     */
    fun pushFragment(fragment: Fragment) {
        childFragmentManager.beginTransaction().apply {
            remove(fragment)
            commitAllowingStateLoss()
        }
    }

    fun clearBackStack() {
        // Pops once for each entry counted at the start. It tries an immediate pop and, when that
        // reports nothing popped, queues an asynchronous pop instead; with 3 entries the loop runs
        // 3 times.
        var count = childFragmentManager.backStackEntryCount
        while (count > 0) {
            if (!childFragmentManager.popBackStackImmediate()) childFragmentManager.popBackStack()
            count -= 1
        }
    }

    /**
     * Shows [fragment] in the router. With [clearStack] the screens shown before are let go first,
     * so a null fragment leaves the router empty (the page reader's pages in view). The fragment
     * goes onto the back stack when [addToBackStack], else it takes the container's place.
     */
    fun showFragment(fragment: BaseFragment?, addToBackStack: Boolean, clearStack: Boolean) {
        // Returns before touching the child manager when not added, so nothing is cleared or shown
        // then.
        if (!isAdded) return
        if (clearStack) {
            clearBackStack()
            // Pops leave behind fragments added without a back stack entry, such as a screen
            // placed by the replace branch below, so these are removed explicitly.
            val left = getChildFragments()
            if (left.isNotEmpty()) {
                childFragmentManager.beginTransaction().apply {
                    left.forEach { remove(it) }
                    commitAllowingStateLoss()
                }
            }
        }
        if (fragment == null) return
        // With addToBackStack the fragment is added over the current screens through
        // replaceFragment; otherwise it replaces the container's contents, leaving no entry to
        // return to.
        if (addToBackStack) {
            replaceFragment(fragment)
        } else {
            childFragmentManager.beginTransaction().apply {
                replace(containerId, fragment)
                commitAllowingStateLoss()
            }
        }
    }

    /**
     * Removes every CallbackFragment child in one asynchronous commit; with none, an empty
     * transaction is committed.
     */
    fun removeCallbackFragments() {
        childFragmentManager.beginTransaction().apply {
            getChildFragments().filterIsInstance<CallbackFragment>().forEach {
                remove(it)
            }
            commit()
        }
    }

    fun getChildFragments(): List<Fragment> {
        return if (isAdded) {
            childFragmentManager.fragments
        } else emptyList()
    }

    /** How many transactions the router's back stack holds (the screens pushed over its first). */
    fun getBackStackCount(): Int = if (isAdded) childFragmentManager.backStackEntryCount else 0

    fun getChildCount(): Int {
        var size = 0
        if (isAdded) {
            size = childFragmentManager.fragments.size
        }
        return size
    }

    fun findFragmentByInstanceId(instanceId: String): BaseFragment? {
        // Searches only direct children. With several matches, the last one in the manager's list
        // is returned.
        return childFragmentManager.fragments.filterIsInstance<BaseFragment>().lastOrNull {
            it.instanceId == instanceId
        }
    }

    fun hasChildFragments(): Boolean {
        return getChildCount() > 0
    }

    fun popBackStack() {
        // Asynchronous: the pop happens after this returns, so a back stack count read right away
        // still includes the entry.
        childFragmentManager.popBackStack()
    }

    /** Goes back one screen: the top entry of this router's stack is popped. */
    fun navigateBack() {
        popBackStack()
    }

    /**
     * The same popping loop as clearBackStack, but it stops at one entry: with 4 entries it pops
     * 3, leaving the first pushed transaction.
     */
    fun popUntilRoot() {
        if (isAdded) {
            var count = childFragmentManager.backStackEntryCount

            //becoming root
            while (count > 1) {
                if (!childFragmentManager.popBackStackImmediate()) childFragmentManager.popBackStack()
                count -= 1
            }
        }
    }

    override fun getTopBaseFragment(): BaseFragment? {
        // The last fragment in the manager's list, or null when the list is empty or that fragment
        // is not a BaseFragment.
        return childFragmentManager.fragments.lastOrNull() as? BaseFragment
    }

    override fun getTopFragment(): Fragment? {
        return childFragmentManager.fragments.lastOrNull()
    }

    /**
     * The top child gets the back press first; if it is not a BaseFragment or declines, the router
     * pops one entry. The method returns true whenever any child exists, so the press stops here.
     * It returns false only when there are no children, leaving the caller to handle the press.
     */
    override fun handleBack(): Boolean {
        if (getChildFragments().isNotEmpty()) {
            val lastFragment = getChildFragments().last()
            if (lastFragment !is BaseFragment || !lastFragment.handleBack()) {
                popBackStack()
            }
            return true
        }
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_container, container, false)
    }

}
