/*
 * Shows the device gallery as a spaced grid and connects it to GalleryViewModel, which is created
 * lazily with the host's multi-pick limit. Clicks and the view model's observables are passed to
 * GalleryFragmentCallback with a numeric index, and a GalleryFlowCollector runs in the lifecycle
 * scope. Camera requests go through openCamera and cameraLauncher; the uri that comes back through
 * CameraActivity.ResultHandler is submitted to the host as a single pick. Permission state is
 * checked again on every resume, because the guide popup can send the user to app settings.
 */
package com.u888.attachmentpicker.ui.view.attachment

import android.content.Intent
import app.attachmentpicker.callbacks.GalleryFlowCollector
import app.attachmentpicker.callbacks.GalleryFragmentCallback
import android.net.Uri
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.u888.attachmentpicker.R
import com.u888.attachmentpicker.databinding.FragmentGalleryBinding
import com.u888.attachmentpicker.ui.base.BaseAttachmentFragment
import com.u888.attachmentpicker.ui.extension.addGridItemSpacingDecoration
import com.u888.attachmentpicker.ui.extension.dp
import com.u888.attachmentpicker.ui.extension.setSafeClickListener
import com.u888.attachmentpicker.ui.util.IntentHelper
import com.u888.attachmentpicker.ui.view.adapter.GalleryAdapter
import com.u888.attachmentpicker.ui.view.camera.CameraActivity
import com.u888.attachmentpicker.ui.view.popup.PermissionGuidePopup
import com.u888.attachmentpicker.ui.viewmodel.GalleryViewModel
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf

class GalleryFragment: BaseAttachmentFragment<FragmentGalleryBinding, GalleryViewModel>(), CameraActivity.ResultHandler, PermissionGuidePopup.ActionsListener {

    override val layoutRes: Int = R.layout.fragment_gallery

    /**
     * Built on first access, so the host's multiPickLimit is read at that point and not at
     * construction; Koin passes it to the view model as a parameter.
     */
    override val viewModel: GalleryViewModel by lazy { getViewModel<GalleryViewModel> { parametersOf(hostViewModel.multiPickLimit) } }

    /**
     * The gallery grid serves as the bottom-anchored view the base fragment asks for.
     */
    override val bottomAnchoredView: ViewGroup
        get() {
            return viewBinding.listGalleryItem
        }

    /**
     * The adapter shares this fragment's view model, so grid cells and the observers below act on
     * the same picked state.
     */
    val galleryAdapter by lazy { GalleryAdapter(viewModel, this) }
    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment is started; the result goes to CameraActivity.parseResult with this
     * fragment as the ResultHandler.
     */
    private val cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        CameraActivity.parseResult(result, this)
    }

    override fun setupViews() {
        viewBinding.listGalleryItem.adapter = galleryAdapter
        // Adds a 2 dp gap between grid items.
        viewBinding.listGalleryItem.addGridItemSpacingDecoration(2.dp)
    }

    override fun setupActions() {
        viewBinding.viewTouchAlbumDropDown.setSafeClickListener { GalleryFragmentCallback(this, 0)(it) }
        viewBinding.imageMoreOption.setSafeClickListener { GalleryFragmentCallback(this, 2)(it) }
    }

    override fun setupViewObserving(owner: LifecycleOwner) {
        // The collector runs in the owner's lifecycleScope, so it is cancelled when that owner is
        // destroyed.
        owner.lifecycleScope.launch { GalleryFlowCollector(this@GalleryFragment).collect() }

        viewModel.selectedAlbumObs.observe(owner) {
            GalleryFragmentCallback(this, 3)(it)
        }

        viewModel.pickedAttachmentOrderChangesObs.observe(owner) {
            GalleryFragmentCallback(this, 4)(it)
        }

        viewModel.pickedAttachments.observe(owner) {
            GalleryFragmentCallback(this, 5)(it)
        }

        viewModel.didPickedAttachmentsUnpickObs.observe(owner) {
            // The unpicked cells are redrawn with the unpick payload, so they lose their picked
            // state in the grid.
            GalleryFragmentCallback(this, 6)(it)
        }

        // The camera event is handled here directly and not through GalleryFragmentCallback.
        viewModel.openCameraEvent.observe(owner) {
            openCamera()
        }

        viewModel.requestCameraPermissionEvent.observe(owner) {
            GalleryFragmentCallback(this, 8)(it)
        }

        viewModel.requestGalleryPermissionEvent.observe(owner) {
            GalleryFragmentCallback(this, 9)(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so that permissions granted or revoked in app settings are picked
        // up when the user returns.
        viewModel.adaptToPermissionsChangeIfNeeded()
    }



    fun openCamera() {
        val intent = Intent(context, CameraActivity::class.java)
        cameraLauncher.launch(intent)
    }

    override fun onCameraResult(uri: Uri) {
        // The camera result skips the multi-pick list and goes straight to the host as one
        // attachment.
        hostViewModel.submitSinglePickAttachment(uri)
    }

    override fun permissionGuideDidCancelClick() {
        // Explicitly calls the default behaviour from PermissionGuidePopup.ActionsListener.
        super<PermissionGuidePopup.ActionsListener>.permissionGuideDidCancelClick()
    }

    override fun permissionGuideDidSettingsClick() {
        // Opens this app's details screen in system settings, where permissions can be changed;
        // onResume then re-checks them.
        IntentHelper.launchAppDetailsSettings(requireContext())
    }
}
