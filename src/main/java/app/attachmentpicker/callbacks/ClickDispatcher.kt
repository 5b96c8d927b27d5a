/*
 * Routes one View click to an action picked by caseId: toggling a MediaPlayer and the review
 * screen's play icon, dismissing an update dialog and redirecting MainActivity to its current URL,
 * closing a permission rationale dialog and finishing its ChainTask, or passing a tapped file or
 * album item to its adapter's callback. firstArg and secondArg are untyped and cast inside each
 * case, so whoever builds the listener must pair each caseId with the right argument types, or
 * onClick throws ClassCastException on the first click.
 */
package app.attachmentpicker.callbacks

import android.media.MediaPlayer
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.sylalio.banca06.presentation.MainActivity
import com.dev.core.data.local.AppCache
import com.permissionx.guolindev.dialog.RationaleDialog
import com.permissionx.guolindev.dialog.RationaleDialogFragment
import com.permissionx.guolindev.request.ChainTask
import com.u888.attachmentpicker.AppResourceIds
import com.u888.attachmentpicker.ui.model.ItemFileModel
import com.u888.attachmentpicker.ui.model.UiGalleryAlbumModel
import com.u888.attachmentpicker.ui.view.adapter.FileAdapter
import com.u888.attachmentpicker.ui.view.adapter.GalleryAlbumFilterAdapter
import com.u888.attachmentpicker.ui.view.attachment.ReviewItemFragment

// Click listener shared by several screens; caseId selects which action runs.
class ClickDispatcher(
    val firstArg: Any,
    val secondArg: Any,
    val caseId: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (caseId) {
            0 -> {
                val mediaPlayer = firstArg as MediaPlayer
                val fragment = secondArg as ReviewItemFragment
                val binding = fragment.binding
                // The branch reads the player's live state rather than a stored flag, and the icon
                // it sets shows what the next tap will do: a playing player is paused and gets the
                // play arrow, a paused one is started and gets the pause icon.
                if (mediaPlayer.isPlaying) {
                    mediaPlayer.pause()
                    binding.playButton.setImageResource(AppResourceIds.drawable.ic_play_arrow)
                } else {
                    mediaPlayer.start()
                    binding.playButton.setImageResource(AppResourceIds.drawable.ic_pause)
                }
            }
            2 -> {
                val alertDialog = firstArg as AlertDialog
                val activity = secondArg as MainActivity
                AppCache.setCancelUpdate(true)
                alertDialog.dismiss()
                activity.redirectToMobileUrl(activity.currentUrl)
            }
            4 -> {
                val dialog = firstArg as RationaleDialog
                val chainTask = secondArg as ChainTask
                dialog.dismiss()
                chainTask.finish()
            }
            5 -> {
                val dialog = firstArg as RationaleDialogFragment
                val chainTask = secondArg as ChainTask
                dialog.dismiss()
                chainTask.finish()
            }
            6 -> {
                val adapter = firstArg as FileAdapter
                val item = secondArg as ItemFileModel
                // When handleSpecialItem returns true the detail callback is skipped; otherwise
                // onSelectDetails runs with true as its second argument, and a null callback
                // leaves the click without effect.
                if (!adapter.handleSpecialItem(item)) {
                    adapter.onSelectDetails?.invoke(item, true)
                }
            }
            else -> {
                // Every caseId outside 0, 2, 4, 5 and 6 falls into this branch. An unknown id therefore fails
                // here on the cast, not silently.
                val adapter = firstArg as GalleryAlbumFilterAdapter
                val item = secondArg as UiGalleryAlbumModel
                adapter.onSelect?.invoke(item)
            }
        }
    }

}
