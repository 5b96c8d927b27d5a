package attachmentpicker.sheet

import androidx.fragment.app.commitNow
import com.u888.attachmentpicker.ui.model.UiTabAttachmentItemModel
import com.u888.attachmentpicker.ui.model.createFragment
import com.u888.attachmentpicker.ui.model.getTag
import com.u888.attachmentpicker.ui.view.AttachmentPickerBottomSheet
import kotlinx.coroutines.delay

class TabSwitchCoroutine(
    private val model: UiTabAttachmentItemModel,
    private val sheet: AttachmentPickerBottomSheet,
) {
    /**
     * Reusing a fragment found by tag keeps it from being added twice under the same tag.
     */
    suspend fun switchTo() {
        val fragmentTag = model.getTag()
        val fragmentManager = sheet.childFragmentManager

        // 1. Find the fragment to show. If not found, create a new one.
        val fragmentToShow = fragmentManager.findFragmentByTag(model.getTag())
            ?: model.createFragment()


        // 2. Play a "pop" animation on the entire root view.
        val rootView = sheet.viewBinding.root
        with(sheet) { rootView.animateDownThenUp(duration = 150L) }


        // 3. Wait before showing a fragment that is not added yet.
        if (!fragmentToShow.isAdded) {
            // Waits 300 ms, twice the 150 ms passed to the animation, before a new fragment
            // appears.
            delay(150 + 150)
        }



        // 4. Hide the other fragments and show the chosen one.
        fragmentManager.commitNow {
            val fragments = fragmentManager.fragments
            fragments.forEach { if (it.isAdded && it != fragmentToShow) hide(it) }
            // The add uses the same tag as the lookup, so later switches find this instance.
            if (!fragmentToShow.isAdded) add(
                sheet.viewBinding.layoutAttachmentContainer.id,
                fragmentToShow,
                fragmentTag
            )
            show(fragmentToShow)
        }
    }
}
