package app.ui.callbacks

import android.view.View
import androidx.camera.video.internal.audio.BufferedAudioStream
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.sidesheet.SideSheetBehavior
import com.u888.attachmentpicker.ui.extension.visible
import com.u888.attachmentpicker.ui.view.adapter.viewholder.PickableGalleryItemViewHelper
import com.u888.attachmentpicker.ui.view.widget.LatchPickedAttachmentsView

/**
 * Tagged Runnable functional class.
 */
class TaggedRunnable(
    val target: Any,
    val value: Int,
    val caseId: Int
) : Runnable {
    /**
     * Each caseId expects a matching target type, and a mismatch throws ClassCastException
     * only when run() executes.
     */
    override fun run() {
        when (caseId) {
            0 -> with(target as LatchPickedAttachmentsView) {
                binding.tvSelectedAttachmentsCount.setText(value.toString())
            }
            1 -> BufferedAudioStream.d(target as BufferedAudioStream, value)
            2 -> ResourcesCompat.FontCallback.b(target as ResourcesCompat.FontCallback, value)
            3 -> SideSheetBehavior.b(target as SideSheetBehavior<*>, value)
            4 -> with(target as View) {
                visibility = View.GONE
                // value should be one of View.VISIBLE, INVISIBLE or GONE, and the view ends
                // in that state.
                visibility = value
            }

            else -> with(target as PickableGalleryItemViewHelper) {
                // Any caseId outside 0 to 4 lands here, including negative codes.
                val orderView = pickedOrderView
                orderView.setText(value.toString())
                orderView.visible()
            }
        }
    }
}
