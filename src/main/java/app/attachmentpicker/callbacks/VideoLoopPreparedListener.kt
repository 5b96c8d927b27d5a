package app.attachmentpicker.callbacks

import android.media.MediaPlayer

/**
 * Looping is enabled only once preparation has finished.
 */
class VideoLoopPreparedListener(val player: MediaPlayer) : MediaPlayer.OnPreparedListener {
    override fun onPrepared(player: MediaPlayer?) {
        // Loops the captured player, not the callback argument
        this.player.isLooping = true
    }
}
