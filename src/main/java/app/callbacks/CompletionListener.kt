/*
 * Only the play button icon is changed back to the play arrow; the finished MediaPlayer passed in
 * is ignored. RecordEventListener installs this listener with its own firstArg and caseId, so both
 * listeners resolve the same host, and a host that does not match caseId throws ClassCastException
 * when playback completes.
 */
package app.callbacks

import android.media.MediaPlayer
import com.u888.attachmentpicker.AppResourceIds
import com.u888.attachmentpicker.ui.view.camera.CameraActivity
import com.u888.attachmentpicker.ui.view.camera.CameraFragment

// Resets the play button icon when recorded video playback ends; caseId 0 is CameraActivity, others CameraFragment.
class CompletionListener(
    val firstArg: Any,
    val caseId: Int
) : MediaPlayer.OnCompletionListener {

    override fun onCompletion(mp: MediaPlayer) {
        when (caseId) {
            0 -> {
                val activity = firstArg as CameraActivity
                activity.binding.playButton.setImageResource(AppResourceIds.drawable.ic_play_arrow)
            }
            else -> {
                val fragment = firstArg as CameraFragment
                fragment.binding.playButton.setImageResource(AppResourceIds.drawable.ic_play_arrow)
            }
        }
    }

}
