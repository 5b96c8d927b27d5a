/*
 * Base for picker tab fragments that share the parent fragment's AttachmentPickerViewModel and
 * resize their root view to whatever tab height it publishes.
 */
package com.u888.attachmentpicker.ui.base

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding
import com.u888.attachmentpicker.ui.viewmodel.AttachmentPickerViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

abstract class BaseAttachmentFragment<VB: ViewBinding,VM: BaseViewModel>: BaseFragment<VB,VM>() {

    /**
     * Lazy, so the parent is looked up on first use; requireParentFragment throws if this fragment
     * is not nested in another.
     */
    open val hostViewModel: AttachmentPickerViewModel by lazy {
        requireParentFragment().getViewModel<AttachmentPickerViewModel>()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to the view lifecycle, so updates stop once the view is destroyed; each new height
        // reassigns the root's layout params.
        hostViewModel.attachmentTabHeightObs.observe(viewLifecycleOwner) { height: Int ->
            viewBinding.root.layoutParams= viewBinding.root.layoutParams.apply {
                this.height = height
            }
        }
    }

    open val bottomAnchoredView: ViewGroup?
        get() = viewBinding.root as? ViewGroup
}
