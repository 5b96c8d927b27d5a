/*
 * Advances the recording timer once a second while the fragment's timerStopped flag stays false.
 */
package com.u888.attachmentpicker.ui.view.camera

import android.annotation.SuppressLint
import android.widget.TextView

class TimerRunnable(
    private val fragment: CameraFragment,
    private val timerView: TextView
) : Runnable {

    @SuppressLint("DefaultLocale")
    override fun run() {
        if (fragment.timerStopped) return
        fragment.elapsedSeconds++
        val seconds = fragment.elapsedSeconds
        // Minutes wrap at 60, so 75 seconds shows "01:15" and 3600 shows "00:00".
        val formattedTime =
                String.format("%02d:%02d", (seconds / 60) % 60, seconds % 60)
        timerView.text = formattedTime
        fragment.timerHandler?.postDelayed(this, 1000)
    }
}
