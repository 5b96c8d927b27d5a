/*
 * Holds picker-screen state: the selected tab, the picked URIs, a single-pick submission and the
 * attachment tab height. Each setter writes its holder through .value, which LiveData requires on
 * the main thread. Observers read these values through the read-only LiveData getters.
 */
package com.u888.attachmentpicker.ui.viewmodel

import android.net.Uri
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.u888.attachmentpicker.ui.base.BaseViewModel
import com.u888.attachmentpicker.ui.model.UiTabAttachmentItemModel
import com.u888.attachmentpicker.ui.util.SingleLiveEvent

class AttachmentPickerViewModel(
    val multiPickLimit: Int
) : BaseViewModel() {

    /**
     * This holds a value as soon as the view model exists, because init selects a tab.
     */
    private val selectedTabData: MutableLiveData<UiTabAttachmentItemModel> = MutableLiveData()

    private val pickedAttachmentsData: MutableLiveData<List<Uri>> = MutableLiveData()

    private val singlePickSubmitEvent: SingleLiveEvent<Uri> = SingleLiveEvent()

    private val attachmentTabHeightEvent: SingleLiveEvent<Int> = SingleLiveEvent()

    init {
        // GALLERY is the starting tab, so the first observer of selectedTab receives it right
        // away.
        selectTab(UiTabAttachmentItemModel.GALLERY)
    }

    fun setAttachmentTabHeight(height: Int) {
        attachmentTabHeightEvent.value = height
    }

    fun setPickedAttachmentUris(uris: List<Uri>) {
        // The list is stored as given, without being copied.
        pickedAttachmentsData.value = uris
    }

    fun submitSinglePickAttachment(uri: Uri) {
        singlePickSubmitEvent.value = uri
    }

    /**
     * These getters expose the mutable holders as read-only LiveData.
     */
    val attachmentTabHeightObs: LiveData<Int> get() = attachmentTabHeightEvent

    val pickedAttachmentsObs: LiveData<List<Uri>> get() = pickedAttachmentsData

    val selectedTab: LiveData<UiTabAttachmentItemModel> get() = selectedTabData

    val singlePickAttachmentSubmitObs: LiveData<Uri> get() = singlePickSubmitEvent

    fun selectTab(tab: UiTabAttachmentItemModel) {
        selectedTabData.value = tab
    }
}
