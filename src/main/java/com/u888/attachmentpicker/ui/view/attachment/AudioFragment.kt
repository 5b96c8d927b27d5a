/*
 * Empty audio tab: it only names its layout, fragment_audio, and leaves the view setup, action and
 * observing hooks of BaseAttachmentFragment blank, with EmptyViewModel as its view model.
 */
package com.u888.attachmentpicker.ui.view.attachment

import androidx.lifecycle.LifecycleOwner
import com.u888.attachmentpicker.R
import com.u888.attachmentpicker.databinding.FragmentAudioBinding
import com.u888.attachmentpicker.ui.base.BaseAttachmentFragment
import com.u888.attachmentpicker.ui.viewmodel.EmptyViewModel

class AudioFragment : BaseAttachmentFragment<FragmentAudioBinding, EmptyViewModel>() {

	override val layoutRes: Int = R.layout.fragment_audio

	override fun setupViews() {
	}

	override fun setupActions() {
	}

	override fun setupViewObserving(owner: LifecycleOwner) {
	}
}
