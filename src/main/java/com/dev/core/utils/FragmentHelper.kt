/*
 * Tracks screen fragments in a list that mirrors one container. pushFragment hides the old top and
 * adds the new screen in one transaction, and the pop methods remove screens from the top down and
 * show the new top. The list decides which screen is current, so each change to it comes with a
 * transaction. Transactions are committed with state loss allowed, so calls made after the
 * activity saved its state are not rejected.
 */
package com.dev.core.utils

import androidx.fragment.app.FragmentManager
import com.dev.core.ui.BaseCoreFragment

/**
 * Keeps the activity's screens as a stack in one container: the top one is shown and marked
 * isCurrentScreen, the ones below stay added but hidden, so their WebViews keep their pages.
 */
class FragmentHelper(private val action: FragmentAction) {

    interface FragmentAction {
        fun setFragmentManager(): FragmentManager
        fun initFragment(): Array<BaseCoreFragment<*>>
        fun setContainerLayoutId(containerLayoutId: Int)
        fun getContainerLayoutId(): Int
    }

    private val fragmentManager = action.setFragmentManager()
    private val fragments = ArrayList<BaseCoreFragment<*>>()

    val currentPageSize: Int
        get() = fragments.size

    init {
        // Screens from initFragment are pushed in order, so the last one starts on top and the
        // first one is the root.
        action.initFragment().forEach { pushFragment(it) }
    }

    fun pushFragment(fragment: BaseCoreFragment<*>) {
        val transaction = fragmentManager.beginTransaction()
        fragments.lastOrNull()?.let {
            it.isCurrentScreen = false
            transaction.hide(it)
        }
        fragment.isCurrentScreen = true
        fragments.add(fragment)
        transaction.add(action.getContainerLayoutId(), fragment).commitAllowingStateLoss()
    }

    // Removes the given screen (the top one when none is given); the root screen stays.
    fun popFragment(fragment: BaseCoreFragment<*>? = null) {
        // An unknown fragment gives index -1 and returns at the index < 1 check; the top screen
        // (for example index 3 of 4) goes through popTo(2).
        val index = fragment?.let { fragments.indexOf(it) } ?: (fragments.size - 1)
        if (index == fragments.size - 1) return popTo(index - 1)
        if (index < 1) return
        // A screen below the top is removed without changing which screen is shown.
        fragmentManager.beginTransaction().remove(fragments.removeAt(index)).commitAllowingStateLoss()
    }

    fun popFragmentToRoot() {
        popTo(0)
    }

    fun popToFragment(fragmentClass: Class<out BaseCoreFragment<*>>) {
        popTo(fragments.indexOfLast { fragmentClass.isInstance(it) })
    }

    // Removes every screen above index and shows the one at index; an index outside the stack does nothing.
    private fun popTo(index: Int) {
        // Example with 4 screens: popTo(1) removes indices 3 and 2 and shows index 1, while
        // popTo(3) returns because index 3 is already the top.
        if (index < 0 || index >= fragments.size - 1) return
        val transaction = fragmentManager.beginTransaction()
        while (fragments.size > index + 1) {
            val top = fragments.removeAt(fragments.size - 1)
            top.isCurrentScreen = false
            transaction.remove(top)
        }
        fragments[index].isCurrentScreen = true
        transaction.show(fragments[index]).commitAllowingStateLoss()
    }

    fun remove() {
        // Empties only the tracked list; no fragment transaction is made.
        fragments.clear()
    }
}
