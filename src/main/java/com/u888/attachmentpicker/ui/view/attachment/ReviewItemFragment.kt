/*
 * A dialog that previews the file held in the companion field item, with the view chosen by the
 * file's type. initView clears the frame and shows the item's name. Images go into an ImageView,
 * video into the VideoView with a MediaController, audio into a MediaPlayer shown behind an audio
 * icon, and any other file into the WebView. For video and audio the play button toggles playback
 * and reappears when playback ends. The audio player is kept in audioPlayer so onDestroyView can
 * release it.
 */
package com.u888.attachmentpicker.ui.view.attachment

import android.media.MediaPlayer
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import android.widget.MediaController
import androidx.core.net.toUri
import com.u888.attachmentpicker.R
import com.u888.attachmentpicker.data.enumeration.FileType
import com.u888.attachmentpicker.databinding.FragmentReviewItemBinding
import com.u888.attachmentpicker.ui.base.BaseDialogFragment
import com.u888.attachmentpicker.ui.extension.setupForLocalFile
import com.u888.attachmentpicker.ui.extension.fileType
import com.u888.attachmentpicker.ui.extension.gone
import com.u888.attachmentpicker.ui.extension.load
import com.u888.attachmentpicker.ui.extension.visible
import com.u888.attachmentpicker.ui.model.ItemFileModel

class ReviewItemFragment : BaseDialogFragment<FragmentReviewItemBinding>() {
    override val layoutRes: Int = R.layout.fragment_review_item

    override fun initAction() {
        super.initAction()

        binding.imageBack.setOnClickListener {
            dismiss()
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        // The more-option toggle is shown checked and disabled, so it cannot be changed in this
        // dialog.
        binding.imageMoreOption.apply {
            isChecked = true
            isEnabled = false
        }

        // Removes anything left in the frame so a rebuilt view does not stack a second preview.
        binding.viewFrame.removeAllViews()

        // With a null item the safe call yields null, and toString on it gives the text "null".
        binding.textSelectedAlbum.text = item?.name.toString()

        // With no item or no file, nothing is added and the frame stays empty.
        item?.file?.let { file ->
            when (file.fileType) {
                // Each branch compares fileType with the values of one FileType entry; a type that
                // matches none of them falls through to the web view.
                FileType.IMAGE.values -> {
                    val imageView = ImageView(requireContext()).apply {
                        layoutParams = LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT
                        )
                        // FIT_XY stretches the image to fill the frame without keeping its aspect
                        // ratio.
                        scaleType = ImageView.ScaleType.FIT_XY
                        adjustViewBounds = true
                    }

                    file.toUri()?.let { imageUri ->
                        imageView.load(imageUri)
                    }

                    binding.viewFrame.addView(imageView)
                    binding.viewFrame.visible()
                }

                FileType.VIDEO.values -> {
                    binding.layoutVideo.visible()

                    val videoUri = file.toUri()

                    binding.playButton.visible()
                    binding.video.setVideoURI(videoUri)
                    binding.video.setOnPreparedListener {
                    }

                    // Shows the play button again when the clip ends so a tap can start it again.
                    binding.video.setOnCompletionListener {
                        binding.playButton.visible()
                    }


                    // VideoView accepts start before the video is prepared and begins playback
                    // once it is ready.
                    binding.video.start()
                    val mediaControl = MediaController(binding.video.context).apply {
                        setMediaPlayer(binding.video)
                    }
                    binding.video.setMediaController(mediaControl)
                    // isPlaying decides the direction: pausing shows the play button, and resuming
                    // hides it.
                    binding.playButton.setOnClickListener {
                        if (binding.video.isPlaying) {
                            binding.video.pause()
                            binding.playButton.visible()
                        } else {
                            binding.video.start()
                            binding.playButton.gone()
                        }
                    }
                }

                FileType.AUDIO.values -> {
                    binding.playButton.visible()
                    // Audio has no picture, so an audio icon drawable fills the frame in its
                    // place.
                    val imageRes = R.drawable.ic_audio
                    val ivImageDrawable: ImageView =
                        ImageView(requireContext()).apply {
                            layoutParams = LayoutParams(
                                LayoutParams.MATCH_PARENT,
                                LayoutParams.MATCH_PARENT
                            )
                            scaleType = ImageView.ScaleType.FIT_XY
                            adjustViewBounds = true
                        }
                    ivImageDrawable.load(imageRes)

                    binding.viewFrame.addView(ivImageDrawable)
                    binding.viewFrame.visible()


                    val mediaPlayer = MediaPlayer().apply {
                        // The player reads the file directly from its filesystem path.
                        setDataSource(file.path)
                        setOnPreparedListener {
                        }
                        setOnPreparedListener {
                            isLooping = false
                        }

                        setOnCompletionListener {
                            binding.playButton.visible()
                            }
                    }
                    // The player is stored before prepare, so onDestroyView also releases a player
                    // whose prepare failed.
                    audioPlayer = mediaPlayer
                    // The player has to be prepared before it can start; a file it cannot prepare
                    // is not played.
                    val prepared = runCatching { mediaPlayer.prepare() }.isSuccess
                    if (prepared) mediaPlayer.start()
                        // When prepare failed, the else-if stops a tap from starting the player,
                        // so the button does nothing.
                        binding.playButton.setOnClickListener {
                        if (mediaPlayer.isPlaying) {
                            binding.playButton.visible()
                            mediaPlayer.pause()
                        } else if (prepared) {
                            binding.playButton.gone()
                            mediaPlayer.start()
                        }
                    }
                }

                else -> {

                    val fileUri = file.toUri()
                    binding.webView.visible()
                    binding.webView.setupForLocalFile()

                    binding.webView.loadUrl(fileUri.toString())

                    val fileUrl = fileUri.toString()
                    // extension is the text after the last dot, so for report.TXT it is TXT, which
                    // the ignore-case check below still treats as text.
                    val ext = file.extension
                    // Plain text is shown directly, other documents go through the Google Docs viewer
                    val documentUrl = if (ext.equals("txt", true)) {
                        file.toUri().toString()
                    } else {
                        "https://docs.google.com/viewer?url=" + Uri.encode(fileUrl) + "&embedded=true"
                    }

                    binding.webView.loadUrl(documentUrl)
                }
            }
        }
    }

    /**
     * The audio preview's player, released with the dialog's view so no sound outlives the dialog.
     */
    private var audioPlayer: MediaPlayer? = null

    override fun onDestroyView() {
        super.onDestroyView()
        audioPlayer?.release()
        // Cleared after release so a later onDestroyView does not release the same player a second
        // time.
        audioPlayer = null
    }

    companion object {
        /**
         * Shared input: ItemReviewAction sets it before the dialog is shown and initView reads it;
         * nothing here resets it on dismiss.
         */
        var item: ItemFileModel? = null
    }

}
