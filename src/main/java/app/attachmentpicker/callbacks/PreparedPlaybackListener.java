package app.attachmentpicker.callbacks;

import android.media.MediaPlayer;

import com.u888.attachmentpicker.ui.view.attachment.ReviewItemFragment;
import com.u888.attachmentpicker.ui.view.camera.CameraActivity;
import com.u888.attachmentpicker.ui.view.camera.CameraFragment;

/**
 * Sets looping once the player is prepared. Kinds 0 and 1, used for review items, loop. Kind 2 and
 * all other kinds, used for the camera screens, play once.
 */
public final class PreparedPlaybackListener implements MediaPlayer.OnPreparedListener {
    public final int kind;

    /**
     * kind is not range-checked; any value other than 0–2 takes the default branch.
     */
    public PreparedPlaybackListener(int i) {
        this.kind = i;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        switch (this.kind) {
            case 0: {
                ReviewItemFragment.Companion companion = ReviewItemFragment.Companion;
                mediaPlayer.setLooping(true);
                break;
            }
            case 1: {
                ReviewItemFragment.Companion companion = ReviewItemFragment.Companion;
                mediaPlayer.setLooping(true);
                break;
            }
            case 2: {
                CameraActivity.Companion companion = CameraActivity.Companion;
                mediaPlayer.setLooping(false);
                break;
            }
            default: {
                CameraFragment.Companion companion = CameraFragment.Companion;
                mediaPlayer.setLooping(false);
                break;
            }
        }
    }
}
