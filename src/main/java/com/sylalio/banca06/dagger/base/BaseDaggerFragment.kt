package com.sylalio.banca06.dagger.base

import android.animation.Animator
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.ContextMenu
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import androidx.fragment.app.Fragment
import com.sylalio.banca06.dagger.MainDaggerActivity
import com.sylalio.banca06.dagger.utils.doCatch

/**
 * Base for fragments hosted by MainDaggerActivity. Each lifecycle callback is logged and then
 * forwarded to an overridable hook, so subclasses override the hooks instead of the callbacks.
 */
abstract class BaseDaggerFragment : Fragment() {

    /**
     * Taken from the runtime class, so each subclass logs under its own name.
     */
    private val tag: String = this::class.java.simpleName
    var isOutLeft = false
    var isInLeft = false
    var isCurrentScreen = false

    /**
     * Casts without a check. It throws if the fragment is detached or hosted by another activity
     * type, so call it only while attached.
     */
    open fun getActivityMain() = (activity as MainDaggerActivity)


    override fun onAttach(context: Context) {
        super.onAttach(context)
        Log.d(tag, "onAttach called")
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        Log.d(tag, "onContextItemSelected called, item: ${item.title}")
        return super.onContextItemSelected(item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.d(tag, "onCreate called")
    }

    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        Log.d(tag, "onCreateAnimation called, transit: $transit, enter: $enter, nextAnim: $nextAnim")
        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    override fun onCreateAnimator(transit: Int, enter: Boolean, nextAnim: Int): Animator? {
        Log.d(tag, "onCreateAnimator called, transit: $transit, enter: $enter, nextAnim: $nextAnim")
        return super.onCreateAnimator(transit, enter, nextAnim)
    }

    override fun onCreateContextMenu(
        menu: ContextMenu,
        v: View,
        menuInfo: ContextMenu.ContextMenuInfo?,
    ) {
        Log.d(tag, "onCreateContextMenu called for view: ${v.id}")
        super.onCreateContextMenu(menu, v, menuInfo)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        Log.d(tag, "onCreateView called")
        // Subclasses supply the view here. If this returns null, onViewCreated is not called, and
        // so initApp never runs.
        return createContentView(inflater, container, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        Log.d(tag, "onStart called")
        // Runs after super.onStart, so the fragment is already started when initStart executes.
        doCatch {
            initStart()
        }
    }

    override fun onResume() {
        super.onResume()
        Log.d(tag, "onResume called")
        // Runs on every resume, not once; keep initResume repeatable.
        doCatch {
            initResume()
        }
    }

    override fun onPause() {
        super.onPause()
        Log.d(tag, "onPause called")
    }

    /**
     * Called when the Fragment is no longer started.
     */
    override fun onStop() {
        super.onStop()
        Log.d(tag, "onStop called")
    }

    /**
     * Called to ask the fragment to save its current dynamic state, so it
     * can later be reconstructed in a new instance of its process is
     * restarted.  If a new instance of the fragment later needs to be
     * created, the data you place in the Bundle here will be available
     * in the Bundle given to [onCreate],
     * [onCreateView], and
     * [onViewCreated].
     *
     * <p>This corresponds to [Activity.onSaveInstanceState(Bundle)][Activity.onSaveInstanceState] and most of the discussion there
     * applies here as well.  Note however: <em>this method may be called
     * at any time before [onDestroy]</em>.  There are many situations
     * where a fragment may be mostly torn down (such as when placed on the
     * back stack with no UI showing), but its state will not be saved until
     * its owning activity actually needs to save its state.
     *
     * @param outState Bundle in which to place your saved state.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        Log.d(tag, "onSaveInstanceState called")
    }

    /**
     * Called when the view previously created by [.onCreateView] has
     * been detached from the fragment.  The next time the fragment needs
     * to be displayed, a new view will be created.  This is called
     * after [.onStop] and before [.onDestroy].  It is called
     * *regardless* of whether [.onCreateView] returned a                   non-null view.  Internally it is called after the view's state has
     * been saved but before it has been removed from its parent.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        Log.d(tag, "onDestroyView called")
        // UI data is cleared before logic data, each in its own doCatch call, after
        // super.onDestroyView.
        doCatch { clearUiData() }
        doCatch { clearLogicData() }
    }

    /**
     * Called when the fragment is no longer in use.  This is called
     * after [.onStop] and before [.onDetach].
     */
    override fun onDestroy() {
        super.onDestroy()
        Log.d(tag, "onDestroy called")
    }

    /**
     * Called when the fragment is no longer attached to its activity.  This
     * is called after [.onDestroy].
     */
    override fun onDetach() {
        super.onDetach()
        Log.d(tag, "onDetach called")
    }

    override fun onLowMemory() {
        super.onLowMemory()
        Log.d(tag, "onLowMemory called")
        doCatch { actionLowMemory() }
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        Log.d(tag, "onMultiWindowModeChanged called, isInMultiWindowMode: $isInMultiWindowMode")
        super.onMultiWindowModeChanged(isInMultiWindowMode)
    }

    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean) {
        Log.d(
            tag,
            "onPictureInPictureModeChanged called, isInPictureInPictureMode: $isInPictureInPictureMode"
        )
        super.onPictureInPictureModeChanged(isInPictureInPictureMode)
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        Log.d(tag, "onViewStateRestored called")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Log.d(tag, "onViewCreated called")
        // Runs once per created view, so it repeats when the view is recreated, for example on
        // return from the back stack.
        doCatch { initApp() }
    }

    open fun initApp() {

    }

    open fun actionLowMemory() {

    }

    open fun initResume() {

    }

    open fun initStart() {

    }

    open fun clearUiData() {
    }

    open fun clearLogicData() {
    }

    /**
     * Called from onCreateView with the same arguments.
     */
    abstract fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View?

    open fun pushFragment(baseFragment: BaseDaggerFragment) {
        Log.d(tag, "pushFragment called")
        // Navigation goes through the host activity, so the attachment rule of getActivityMain
        // applies.
        getActivityMain().pushFragment(baseFragment)
    }

    open fun popFragment() {
        Log.d(tag, "popFragment called")
        // Same attachment rule as pushFragment.
        getActivityMain().popFragment()
    }


}
