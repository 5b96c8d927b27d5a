package app.attachmentpicker.callbacks;

import android.media.MediaPlayer;

/**
 * Sets looping once the player is prepared. Kinds 0 and 1, used for review items, loop. Kind 2 and
 * all other kinds, used for the camera screens, play once.
 */
public final class PreparedPlaybackListener implements MediaPlayer.OnPreparedListener {
    public final int kind;

    /**
     * kind is not range-checked; any value other than 0–2 takes the default branch.
     */
    public PreparedPlaybackListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        switch (this.kind) {
            case 0: {
                mediaPlayer.setLooping(true);
                break;
            }
            case 1: {
                mediaPlayer.setLooping(true);
                break;
            }
            case 2: {
                mediaPlayer.setLooping(false);
                break;
            }
            default: {
                mediaPlayer.setLooping(false);
                break;
            }
        }
    }
}
