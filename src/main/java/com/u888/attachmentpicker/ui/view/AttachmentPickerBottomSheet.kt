/*
 * Shows a bottom-sheet dialog for picking attachments, and lays two extra views over the dialog's
 * content frame: a tab strip with one tab per entry in UiTabAttachmentItemModel.tabs, and a latch
 * view that shows how many items are picked. Selecting a tab goes through the view model's
 * selectTab, and the selectedTab observer then switches the shown fragment with
 * TabSwitchCoroutine. The pickedAttachmentsObs observer updates the latch count and shows or hides
 * the latch. Results reach resultHandler in three ways: a single-pick submit, a tap on the latch,
 * or an empty array on dismiss. tabLayout and latchPickedView stay null until setupViews runs, and
 * each use of them null-checks first.
 */
package com.u888.attachmentpicker.ui.view

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.GravityCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import attachmentpicker.sheet.TabSwitchCoroutine
import com.u888.attachmentpicker.AttachmentPicker
import com.u888.attachmentpicker.R
import com.u888.attachmentpicker.databinding.BottomSheetAttachmentPickerBinding
import com.u888.attachmentpicker.databinding.TabAttachmentItemBinding
import com.u888.attachmentpicker.databinding.TabAttachmentsBinding
import com.u888.attachmentpicker.ui.base.BaseBottomSheet
import com.u888.attachmentpicker.ui.extension.availableDisplayHeight
import com.u888.attachmentpicker.ui.extension.doOnSizeReady
import com.u888.attachmentpicker.ui.extension.dp
import com.u888.attachmentpicker.ui.extension.gone
import com.u888.attachmentpicker.ui.extension.setTextColorRes
import com.u888.attachmentpicker.ui.model.UiTabAttachmentItemModel
import com.u888.attachmentpicker.ui.view.widget.LatchPickedAttachmentsView
import com.u888.attachmentpicker.ui.viewmodel.AttachmentPickerViewModel
import kotlin.math.roundToInt
import kotlin.properties.ReadOnlyProperty
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class AttachmentPickerBottomSheet : BaseBottomSheet<BottomSheetAttachmentPickerBinding>() {
    companion object {
        /**
         * Read with Bundle.getInt when the view model is built, so a missing entry yields 0.
         */
        const val ARGUMENT_MULTI_PICK_LIMIT_KEY = "multi_pick_limit"

        const val TAG = "AttachmentPickerBottomSheet"
    }

    // The result handler is the parent fragment if there is one, otherwise the hosting context.
    val resultHandler: AttachmentPicker.ResultHandler? by ReadOnlyProperty<Any, AttachmentPicker.ResultHandler?> { _, _ ->
        val parent = parentFragment
        if (parent != null) {
            // When a parent fragment exists but does not implement the handler, the result is
            // null; the context is not tried as a fallback.
            parent as? AttachmentPicker.ResultHandler
        } else {
            context as? AttachmentPicker.ResultHandler
        }
    }

    override val layoutRes: Int = R.layout.bottom_sheet_attachment_picker

    /**
     * Koin creates the view model lazily on first access; requireArguments throws if the sheet was
     * shown without arguments.
     */
    val viewModel by viewModel<AttachmentPickerViewModel> {
        parametersOf(requireArguments().getInt(ARGUMENT_MULTI_PICK_LIMIT_KEY))
    }

    var latchPickedView: LatchPickedAttachmentsView? = null
    private var tabLayout: TabLayout? = null

    /**
     * Tab positions index this list in the selection listeners, so tabs must be added in list
     * order, as setupViews does.
     */
    private val attachmentTypeConfigs: List<UiTabAttachmentItemModel> by lazy {
        UiTabAttachmentItemModel.tabs
    }

    /**
     * Each animator starts from the current translationY. The view moves to 60dp and then back to
     * 0, so the whole run takes twice the duration.
     */
    fun View.animateDownThenUp(duration: Long) {
        val down = ObjectAnimator.ofFloat(this, "translationY", 60.dp.toFloat())
        down.setDuration(duration)
        val up = ObjectAnimator.ofFloat(this, "translationY", 0f)
        up.setDuration(duration)
        AnimatorSet().apply {
            playSequentially(down, up)
            start()
        }
    }

    fun hideAttachmentTabs() {
        val tabs = tabLayout ?: return
        // The early return stops a repeated hide from restarting the animation on a strip that is
        // already gone.
        if (tabs.visibility == View.GONE) return

        tabs.animate()
            .alpha(0f)
            .translationY(tabLayout?.height?.toFloat() ?: 0f)
            .setDuration(300L)
            .withEndAction { tabLayout?.gone() }
            .start()
    }

    fun showAttachmentTabs() {
        val tabs = tabLayout ?: return
        if (tabs.visibility == View.VISIBLE) return

        // Starting transparent and one height lower, before it becomes visible, makes the strip
        // appear to rise into place.
        tabs.alpha = 0f
        tabs.translationY = tabs.height.toFloat()
        tabs.visibility = View.VISIBLE
        tabs.animate().alpha(1f).translationY(0f).setDuration(300L).start()
    }

    fun hideLatchPickedAttachments() {
        val latch = latchPickedView ?: return
        if (latch.visibility == View.GONE) return

        // The latch shrinks to zero scale, and only then is it made gone.
        latch.animate().scaleX(0f).scaleY(0f).setDuration(200L).withEndAction { latch.gone() }.start()
    }

    fun showLatchPickedAttachments() {
        val latch = latchPickedView ?: return
        // A hide still running is cancelled before its end action makes the latch gone, and the
        // latch grows back from the scale it reached.
        latch.animate().cancel()
        if (latch.visibility == View.VISIBLE && latch.scaleX == 1f) return

        latch.visibility = View.VISIBLE
        latch.animate().scaleX(1f).scaleY(1f).setDuration(200L).start()
    }

    /**
     * The overlays sit in the dialog's content frame rather than in the sheet, so they do not
     * follow a drag on their own. A downward drag shifts them by the given delta.
     */
    private fun onSlidingDown(delta: Float) {
        tabLayout?.run {
            translationY += delta
        }
        latchPickedView?.run {
            translationY += delta
        }
    }

    /**
     * Any downward shift is cleared at once instead of being reversed in step with the drag.
     */
    private fun onSlidingUp() {
        tabLayout?.run {
            if (translationY > 0f) {
                translationY = 0f
            }
        }
        latchPickedView?.run {
            if (translationY > 0f) {
                translationY = 0f
            }
        }
    }

    fun switchAttachmentFragment(config: UiTabAttachmentItemModel) {
        // Launched in the view lifecycle scope, so a switch still running is cancelled when the
        // view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            TabSwitchCoroutine(config, this@AttachmentPickerBottomSheet).switchTo()
        }
    }

    override fun adaptToNavigationBarOverlap(navigationBarHeight: Int) {
        tabLayout?.run {
            // This adds to the current padding, so every call stacks. For example, a padding of 10
            // with a 48px bar becomes 10 + 24 = 34.
            updatePadding(bottom = paddingBottom + (navigationBarHeight * 0.5).toInt())
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Navigation bars are hidden on the activity window each time insets are applied, until
        // onDestroy. A swipe shows them only transiently.
        WindowCompat.getInsetsController(requireActivity().window, requireActivity().window.decorView)
            ?.run {
                systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
                ViewCompat.setOnApplyWindowInsetsListener(requireActivity().window.decorView) { view, insets ->
                    hide(WindowInsetsCompat.Type.navigationBars())
                    ViewCompat.onApplyWindowInsets(view, insets)
                }
            }

        // Observed against the fragment lifecycle rather than the view's. The single picked item
        // is sent as a one-element array. Calling the superclass onDismiss directly means this
        // class's override, which reports an empty array, is not run by this call.
        viewModel.singlePickAttachmentSubmitObs.observe(this) {
            resultHandler?.onAttachmentPickingResult(arrayOf(it))
            super.onDismiss(requireDialog())
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The activity outlives the sheet, so the insets listener set in onCreate comes off here.
        ViewCompat.setOnApplyWindowInsetsListener(requireActivity().window.decorView, null)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        return super.onCreateView(inflater, container, savedInstanceState).apply {
            // This keeps the sheet's view at least as tall as availableDisplayHeight, even when
            // the shown fragment has little content.
            minimumHeight = context.availableDisplayHeight
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The overlays belong to the dialog's content frame, not to this fragment's view, so they
        // are detached and released here. A recreated view then adds fresh ones.
        latchPickedView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        tabLayout?.let { (it.parent as? ViewGroup)?.removeView(it) }

        latchPickedView = null
        tabLayout = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Any dismissal that reaches this override, such as a swipe away, reports an empty result.
        resultHandler?.onAttachmentPickingResult(emptyArray<Uri>())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The root gets 60% of the strip's height as bottom padding. For example, a 100px strip
        // gives 60px, so the bottom of the content is not fully covered by the overlaid tabs.
        tabLayout?.doOnSizeReady {
            viewBinding.root.updatePadding(bottom = (it.height * 0.6f).roundToInt())
        }

        viewModel.selectedTab.observe(viewLifecycleOwner) {
            switchAttachmentFragment(it)
        }

        viewModel.pickedAttachmentsObs.observe(viewLifecycleOwner) {
            latchPickedView?.run {
                // The count is updated even while the latch is hidden, so it is already correct
                // when the latch shows again.
                count = it.count()

                if (it.isEmpty()) {
                    hideLatchPickedAttachments()
                } else {
                    showLatchPickedAttachments()
                }
            }
        }
    }

    override fun setupActions() {
        latchPickedView?.setOnClickListener {
            // A null list does nothing, and the sheet stays open. A non-null list is sent as an
            // array, and the superclass dismissal skips this class's empty-array report.
            viewModel.pickedAttachmentsObs.value?.toTypedArray()?.let {
                resultHandler?.onAttachmentPickingResult(it)
                super.onDismiss(requireDialog())
            }
        }

        (dialog as BottomSheetDialog).behavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {

            // Starts at 0, which BottomSheetBehavior uses for the collapsed position. Negative
            // offsets run toward hidden, and positive offsets run toward expanded.
            private var lastSlideOffset: Float = 0f

            override fun onStateChanged(bottomSheet: View, newState: Int) {
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                if (slideOffset < 0) {
                    // With a 900px sheet, moving from -0.1 to -0.2 gives 900 × 0.6666667 × 0.1 =
                    // 60px downward. Moving back from -0.2 to -0.1 gives -60, so in the negative
                    // range the overlays follow both directions.
                    onSlidingDown(bottomSheet.height * 0.6666667f * (lastSlideOffset - slideOffset))
                } else if (slideOffset > lastSlideOffset) {
                    // Above collapsed, only rising offsets act, and they clear any leftover
                    // downward shift.
                    onSlidingUp()
                }

                lastSlideOffset = slideOffset
            }
        })

        tabLayout?.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val customView = tab?.customView ?: return
                val tabAttachment = attachmentTypeConfigs[tab.position]
                // Only the view model is updated here; the selectedTab observer in onViewCreated
                // performs the fragment switch.
                viewModel.selectTab(tabAttachment)

                // The tags were assigned to the tab's views in setupViews, which is how the icon
                // and title are found again here.
                customView.findViewWithTag<ImageView>(tabAttachment.iconTag)
                    ?.run {
                        setImageResource(tabAttachment.activatedIcon)
                    }

                customView.findViewWithTag<TextView>(tabAttachment.titleTag)
                    .run {
                        setTextColorRes(R.color.tab_attachments_content_highlighted)
                    }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val customView = tab?.customView ?: return
                val tabAttachment = attachmentTypeConfigs[tab.position]

                customView.findViewWithTag<ImageView>(tabAttachment.iconTag)
                    ?.run {
                        setImageResource(tabAttachment.inactivatedIcon)
                    }

                customView.findViewWithTag<TextView>(tabAttachment.titleTag)
                    .run {
                        setTextColorRes(R.color.tab_attachments_content)
                    }
            }

            // Reselecting the current tab neither switches fragments again nor restyles the tab.
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }
        })
    }

    override fun setupViews() {
        // Overlays attached to the dialog's content frame stay fixed while the sheet slides, which
        // is why onSlide moves them by hand.
        val rootView = requireDialog().findViewById<FrameLayout>(android.R.id.content)

        rootView.run {
            LatchPickedAttachmentsView(requireContext()).apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = GravityCompat.END or Gravity.BOTTOM
                    marginEnd = 20.dp
                    bottomMargin = 30.dp
                }
            }.also {
                latchPickedView = it
                addView(it)
            }.run {
                // The latch starts gone; the picked-attachments observer shows it once the list is
                // non-empty.
                gone()
            }

            // The strip is added after the latch, and later FrameLayout children draw on top, so
            // the strip covers the latch where they overlap.
            TabAttachmentsBinding.inflate(layoutInflater, this, false).root.apply {
                layoutParams = FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                ).apply {
                    gravity = Gravity.BOTTOM
                }
            }.also {
                tabLayout = it
                addView(it)
            }
        }

        tabLayout?.run {
            attachmentTypeConfigs.forEach { tabAttachment ->
                newTab().apply {
                    customView = TabAttachmentItemBinding.inflate(layoutInflater, this@run, false).apply {
                        root.setBackgroundResource(R.color.tab_attachments)

                        imageIndicator.apply {
                            tag = tabAttachment.iconTag
                            setImageResource(
                                if (viewModel.selectedTab.value == tabAttachment) {
                                    tabAttachment.activatedIcon
                                } else {
                                    tabAttachment.inactivatedIcon
                                }
                            )
                        }

                        textTitle.apply {
                            tag = tabAttachment.titleTag
                            setText(tabAttachment.title)
                            setTextColorRes(
                                if (viewModel.selectedTab.value == tabAttachment) {
                                    R.color.tab_attachments_content_highlighted
                                } else {
                                    R.color.tab_attachments_content
                                }
                            )
                        }
                    }.root
                }.run {
                    addTab(this)
                }
            }
        }
    }
}
