/*
 * Tracks an ordered list of picked URIs, capped at multiPickLimit. togglePickStatus copies the
 * published list, then unpicks the item, refuses with a message at the limit, or picks it.
 * Unpicking emits the items from the removed position onward so views can renumber them.
 * unpickAllGalleryItems emits the whole prior list before clearing it.
 */
package com.u888.attachmentpicker.ui.viewmodel

import android.net.Uri
import androidx.annotation.CheckResult
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.u888.attachmentpicker.AppResourceIds
import com.u888.attachmentpicker.ui.base.BaseViewModel
import com.u888.attachmentpicker.ui.util.SingleLiveEvent

/**
 * The ViewModel that has basics about multiple pick operation of attachments.
 */
open class MultiAttachmentPickerViewModel(
    open val multiPickLimit: Int
) : BaseViewModel() {
    private val pickedAttachmentsData: MutableLiveData<List<Uri>> = MutableLiveData()
    private val pickedAttachmentOrderChangesEvent: SingleLiveEvent<List<Uri>> = SingleLiveEvent()
    private val didPickedAttachmentsUnpickEvent: SingleLiveEvent<List<Uri>> = SingleLiveEvent()

    val pickedAttachments: LiveData<List<Uri>> get() = pickedAttachmentsData

    val pickedAttachmentOrderChangesObs: LiveData<List<Uri>> get() = pickedAttachmentOrderChangesEvent

    val didPickedAttachmentsUnpickObs: LiveData<List<Uri>> get() = didPickedAttachmentsUnpickEvent

    /**
     * This returns a 1-based position, or null when nothing is picked or the item is absent. For
     * example, with [a,b,c], b gives index 1 and returns 2, while d gives -1 and returns null.
     */
    fun getPickedGalleryItemOrder(item: Uri): Int? = pickedAttachmentsData.value?.indexOf(item)
        .let {
            when {
                (it != null) && (it > -1) -> it.inc()
                else -> null
            }
        }

    fun isGalleryItemPicked(item: Uri): Boolean = pickedAttachmentsData.value?.find { it == item } != null

    /**
     * This mutates the caller's list and publishes that same instance.
     */
    fun pickGalleryItem(item: Uri, currentPickedItems: MutableList<Uri>) {
        currentPickedItems.add(item)

        pickedAttachmentsData.value = currentPickedItems
    }

    @CheckResult(suggest = "checking result is true before change the view state.")
    fun togglePickStatus(item: Uri): Boolean {
        // Copying keeps the currently published list from being mutated in place. With nothing
        // picked yet, the copy starts empty.
        val mutablePickedAttachments = ArrayList(pickedAttachmentsData.value ?: emptyList())

        when {
            isGalleryItemPicked(item) -> {
                unpickGalleryItem(item, mutablePickedAttachments)

                return true
            }
            // This check runs after the unpick branch, so a picked item can still be removed at
            // the limit. For example, with a limit of 3 and 3 items picked, a new item shows the
            // message and returns false.
            mutablePickedAttachments.size == multiPickLimit -> {
                showMessageWithFormat(AppResourceIds.string.message_limitted_pick_items_count_format, multiPickLimit)

                return false
            }
            else -> {
                pickGalleryItem(item, mutablePickedAttachments)

                return true
            }
        }
    }

    /**
     * For example, unpicking b from [a,b,c,d] emits [b,c,d] and publishes [a,c,d]. If the item is
     * absent, nothing is emitted or changed.
     */
    fun unpickGalleryItem(item: Uri, currentPickedItems: MutableList<Uri>) {
        val unpickedIndex = currentPickedItems.indexOf(item)

        when {
            unpickedIndex > -1 -> {
                val changedItemsAfterUnpicking = ArrayList<Uri>().run {
                    for (i in unpickedIndex..(currentPickedItems.size.dec())) {
                        add(currentPickedItems[i])
                    }

                    return@run this
                }
                // The order-change event fires before the picked list changes, so its observers
                // run first.
                pickedAttachmentOrderChangesEvent.value = changedItemsAfterUnpicking
                currentPickedItems.remove(item)
                pickedAttachmentsData.value = currentPickedItems
            }
        }
    }

    fun unpickAllGalleryItems() {
        // The prior list is emitted before the clear so that observers can reset those items.
        didPickedAttachmentsUnpickEvent.value = pickedAttachments.value ?: emptyList()
        pickedAttachmentsData.value = emptyList()
    }
}
