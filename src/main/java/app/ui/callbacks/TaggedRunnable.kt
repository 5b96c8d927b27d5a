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
    val __ref: Any,
    val __argValue: Int,
    val __type: Int
) : Runnable {
    /**
     * Each __type code expects a matching __ref type, and a mismatch throws ClassCastException
     * only when run() executes.
     */
    override fun run() {
        when (__type) {
            0 -> with(__ref as LatchPickedAttachmentsView) {
                binding.tvSelectedAttachmentsCount.setText(__argValue.toString())
            }
            1 -> BufferedAudioStream.d(__ref as BufferedAudioStream, __argValue)
            2 -> ResourcesCompat.FontCallback.b(__ref as ResourcesCompat.FontCallback, __argValue)
            3 -> SideSheetBehavior.b(__ref as SideSheetBehavior<*>, __argValue)
            4 -> with(__ref as View) {
                visibility = View.GONE
                // __argValue should be one of View.VISIBLE, INVISIBLE or GONE, and the view ends
                // in that state.
                visibility = __argValue
            }

            else -> with(__ref as PickableGalleryItemViewHelper) {
                // Any __type outside 0 to 4 lands here, including negative codes.
                val orderView = pickedOrderView
                orderView.setText(__argValue.toString())
                orderView.visible()
            }
        }
    }
}
