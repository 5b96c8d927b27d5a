/*
 * Keeps a stack of fragments in one container through a FragmentAction host, which supplies the
 * container id, the fragment manager and the starting fragments; each push or pop is one committed
 * transaction.
 */
package com.sylalio.banca06.dagger.utils

import androidx.fragment.app.FragmentManager
import com.sylalio.banca06.dagger.base.BaseDaggerFragment

/**
 * A stack of fragments in one container: the fragments of initFragment() are pushed at once, a
 * pushed fragment covers the one below it, and a pop shows that one again. The root is never
 * popped.
 */
class FragmentTHelper(private val action: FragmentAction) {

    interface FragmentAction {
        fun setContainerLayoutId(containerLayoutId: Int)
        fun getContainerLayoutId(): Int
        fun initFragment(): Array<BaseDaggerFragment>
        fun setFragmentManager(): FragmentManager
    }

    private val stack = ArrayList<BaseDaggerFragment>()

    init {
        // Runs during construction, so the host's getContainerLayoutId and setFragmentManager must
        // already work when the helper is created.
        action.initFragment().forEach { pushFragment(it) }
    }

    fun peek(): BaseDaggerFragment? = stack.lastOrNull()

    fun pushFragment(fragment: BaseDaggerFragment) {
        val transaction = action.setFragmentManager().beginTransaction()
        peek()?.let { transaction.hide(it) }
        transaction.add(action.getContainerLayoutId(), fragment).commit()
        stack.add(fragment)
    }

    fun popFragment() {
        if (stack.size <= 1) return
        // The top entry is taken off the list before peek runs, so peek then returns the fragment
        // underneath, which is shown in the same transaction.
        val transaction = action.setFragmentManager().beginTransaction().remove(stack.removeAt(stack.size - 1))
        peek()?.let { transaction.show(it) }
        transaction.commit()
    }
}
