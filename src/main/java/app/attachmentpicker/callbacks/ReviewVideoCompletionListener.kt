/*
 * Resets the review play button to the play icon when video playback completes. Both variant
 * branches do the same thing.
 */
package app.attachmentpicker.callbacks

import android.media.MediaPlayer
import com.u888.attachmentpicker.AppResourceIds
import com.u888.attachmentpicker.ui.view.attachment.ReviewItemFragment

class ReviewVideoCompletionListener(val fragment: ReviewItemFragment, val variant: Int) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        when (variant) {
            0 -> {
                // After completion isPlaying is false, so the next tap on the play button goes to
                // the start branch of ReviewPlayClickListener and this icon matches.
                fragment.binding.playButton.setImageResource(
                    AppResourceIds.drawable.ic_play_arrow
                )
            }
            else -> {
                fragment.binding.playButton.setImageResource(
                    AppResourceIds.drawable.ic_play_arrow
                )
            }
        }
    }
}
