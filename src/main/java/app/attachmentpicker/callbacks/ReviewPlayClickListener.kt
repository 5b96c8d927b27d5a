/*
 * Handles clicks on a review item. Variant 0 toggles video playback and swaps the play button icon
 * to match the next action, and any other variant dismisses the fragment.
 */
package app.attachmentpicker.callbacks

import android.view.View
import com.u888.attachmentpicker.AppResourceIds
import com.u888.attachmentpicker.ui.view.attachment.ReviewItemFragment

class ReviewPlayClickListener(val fragment: ReviewItemFragment, val variant: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (variant) {
            0 -> {
                // The state is read from the VideoView itself, so the icon follows the actual
                // playback even after completion.
                if (fragment.binding.video.isPlaying) {
                    fragment.binding.video.pause()

                    // While paused, the icon shows play as the next action.
                    fragment.binding.playButton.setImageResource(
                        AppResourceIds.drawable.ic_play_arrow
                    )
                } else {
                    fragment.binding.video.start()

                    fragment.binding.playButton.setImageResource(
                        AppResourceIds.drawable.ic_pause
                    )
                }
            }
            else -> {
                fragment.dismiss()
            }
        }
    }
}
