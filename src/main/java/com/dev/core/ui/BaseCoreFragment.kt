package com.dev.core.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import app.insets.FragmentSetupAction
import com.dev.core.R
import com.dev.core.utils.i
import com.dev.core.utils.tryCatch

/**
 * Abstract Base Fragment class that implements common functionality for all app fragments
 * @param VB - The ViewBinding type that extends ViewBinding
 */
abstract class BaseCoreFragment<VB : ViewBinding> : Fragment() {
    // Generated ViewBinding instance that provides type-safe access to views
    private var _binding: VB? = null
    /**
     * Valid only between onCreateView and onDestroyView; access outside that window throws.
     */
    val binding: VB
        get() = _binding ?: throw IllegalStateException("Should be called after onCreateView!")

    // Fragment tag for logging purposes
    open val TAG = javaClass.simpleName

    // Fragment transition flags
    var isInLeft = false    // Indicates fragment entering from left
    var isOutLeft = false   // Indicates fragment leaving to left

    // Indicates if this fragment is the current visible fragment
    var isCurrentScreen = false

    /**
     * Abstract method to inflate and return the ViewBinding instance
     * Must be implemented by subclasses to provide their specific ViewBinding
     * @param inflater LayoutInflater to normally create views
     * @param container Parent view that the created view will be attached to
     * @return ViewBinding instance for this fragment
     */
    abstract fun getViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): VB

    /**
     * Called when the fragment is first attached to its context
     * @param context The context this fragment is being attached to
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        i(TAG, "onAttach")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        i(TAG, "onViewCreated")
        // The three setup steps run in the fixed order 0, 1, 2, each wrapped in its own tryCatch
        // call.
        tryCatch(FragmentSetupAction(this, 0))
        tryCatch(FragmentSetupAction(this, 1))
        tryCatch(FragmentSetupAction(this, 2))
    }

    /**
     * Override this method to control fragment animations
     * Uses isPushFragment flag and isCurrentScreen to determine which animation to apply
     * @param transit Type of transition
     * @param enter Whether this is an enter (true) or exit (false) animation
     * @param nextAnim Resource id of an animation to use instead
     * @return Animation object or null if using default animation
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        // This cast throws if the host is not a BaseCoreActivity or the fragment has no activity.
        val baseActivity = activity as BaseCoreActivity
        // On a push, the current screen slides to top and the others get null. On a pop, the
        // current screen gets null and the others slide out to the right. Null leaves the
        // animation to the framework's default handling.
        return if (baseActivity.isPushFragment) {
            // Activity is pushing a new fragment, apply slide to top animation to current screen
            // Only animate if this is the current visible fragment
            if (isCurrentScreen) {
                AnimationUtils.loadAnimation(activity, R.anim.slide_to_top)
            } else {
                null
            }
        } else {
            // Activity is popping back to previous fragment
            // Apply slide out animation when the current screen should be removed
            if (isCurrentScreen) {
                null
            } else {
                AnimationUtils.loadAnimation(activity, R.anim.slide_out_right)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        i(TAG, "onCreateView")
        // The binding is stored before binding.root is read, because the getter throws while
        // _binding is null.
        _binding = getViewBinding(inflater, container)

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        i(TAG, "onDestroy")
    }

    override fun onDestroyView() {
        super.onDestroyView()
        i(TAG, "onDestroyView")
        // Clearing here keeps a fragment that is kept while its view is destroyed from holding on
        // to the old view tree.
        _binding = null
    }

    override fun onDetach() {
        super.onDetach()
        i(TAG, "onDetach")
    }

    override fun onLowMemory() {
        super.onLowMemory()
        i(TAG, "onLowMemory")
    }

    override fun onPause() {
        super.onPause()
        i(TAG, "onPause")
    }

    override fun onResume() {
        super.onResume()
        i(TAG, "onResume")
    }

    override fun onStart() {
        super.onStart()
        i(TAG, "onStart")
    }

    override fun onStop() {
        super.onStop()
        i(TAG, "onStop")
    }

    /**
     * Utility method to push a new fragment onto the activity's fragment stack
     * @param baseFragment The fragment to push
     */
    fun pushFragment(baseFragment: BaseCoreFragment<*>) {
        (activity as BaseCoreActivity).pushFragment(baseFragment)
    }

    /**
     * Utility method to pop this fragment from the activity's fragment stack
     */
    fun popFragment() {
        (activity as BaseCoreActivity).popFragment(this)
    }

    /**
     * Utility method to pop back to root fragment
     */
    fun popToRootFragment() {
        (activity as BaseCoreActivity).popToRootFragment()
    }

    /**
     * This delegates to the activity, which pops by the fragment's class, not by this exact
     * instance.
     */
    fun popToFragment(baseFragment: BaseCoreFragment<*>) {
        (activity as BaseCoreActivity).popToFragment(baseFragment)
    }

    /**
     * Abstract method to set up view listeners and initial states
     * Called when the view is created
     */
    abstract fun setupViews()

    /**
     * Abstract method to set up user interaction actions
     * Called when the view is created
     */
    abstract fun setupActions()

    /**
     * Optional method to set up data observation
     * Override this if your fragment needs to observe data changes
     * @param owner The lifecycle owner for observing data
     */
    open fun setupViewObserving(owner: LifecycleOwner) {

    }
}
