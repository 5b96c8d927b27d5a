/*
 * Checks the camera tile in the gallery list. The test creates GalleryAccessibleCameraViewHolder
 * with a plain activity as owner, binds it to an AccessibleCamera item, and waits until the holder
 * is observing camera state. The wait shows that the holder requested a camera provider and bound
 * the preview.
 */
package com.u888.attachmentpicker.camera

import android.app.Application
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import com.u888.attachmentpicker.ui.model.UIGalleryItemModel
import com.u888.attachmentpicker.ui.view.adapter.viewholder.GalleryAccessibleCameraViewHolder
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CameraTileTest {

    @Test fun galleryCameraTileBindsTheBackCameraPreview() {
        grantAndAddCameras()
        val owner = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // The activity acts as the lifecycle owner the holder binds the camera to; the FrameLayout
        // is only a parent for inflating the view.
        val holder = GalleryAccessibleCameraViewHolder.create(FrameLayout(owner), owner)
        holder.bind(UIGalleryItemModel.AccessibleCamera())
        // The observer is set only after the provider future resolves, so the test waits on it
        // rather than on the future.
        idleUntil { holder.cameraStateObserver != null }
        assertNotNull(holder.cameraProviderFuture)
    }
}
