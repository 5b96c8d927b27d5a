/*
 * Checks the timing of LoadingIndicatorView's animation. Starting the animation lights the first
 * child fully. After two 50 ms ticks of looper time, the full alpha has moved to the third child
 * and the fourth child sits at half alpha.
 */
package com.u888.attachmentpicker.camera

import android.app.Application
import android.os.Looper
import com.dev.core.common.loading.LoadingIndicatorView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CameraSpinnerTest {

    // MultiActionRunnable's live non-camera branch: the loading spinner's 50 ms tick.
    @Test fun spinnerTickRunsEveryFiftyMilliseconds() {
        val view = LoadingIndicatorView(RuntimeEnvironment.getApplication(), 100f)
        view.startAnimating()
        assertEquals(1f, view.getChildAt(0).alpha)
        // 100 ms at one tick per 50 ms is two ticks, moving the full-alpha child from index 0 to
        // index 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(1f, view.getChildAt(2).alpha)
        assertEquals(0.5f, view.getChildAt(3).alpha)
    }
}
