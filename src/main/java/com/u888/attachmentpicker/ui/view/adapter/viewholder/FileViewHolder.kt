package com.u888.attachmentpicker.ui.view.adapter.viewholder

import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import com.u888.attachmentpicker.R
import com.u888.attachmentpicker.data.enumeration.FileType
import com.u888.attachmentpicker.databinding.ItemFileBrowserLayoutBinding
import com.u888.attachmentpicker.ui.extension.getFileSizeToString
import com.u888.attachmentpicker.ui.extension.getFileType
import com.u888.attachmentpicker.ui.extension.layoutInflater
import com.u888.attachmentpicker.ui.extension.gone
import com.u888.attachmentpicker.ui.extension.load
import com.u888.attachmentpicker.ui.extension.visible
import com.u888.attachmentpicker.ui.model.ItemFileModel

/**
 * A ViewHolder for FileBrowser item
 */
internal class FileViewHolder(
	private val context: Context,
	internalViewBinding: ItemFileBrowserLayoutBinding
) : BindingViewHolder<ItemFileBrowserLayoutBinding, ItemFileModel>(internalViewBinding) {

	/**
	 * Handles checking of checkBoxes to see if they should be checked. And additionally they will be
	 * animated.
	 *
	 * @param animate If the animation should be played
	 * @param isPicked Picked state to update to
	 */
	fun checkChange(
		animate: Boolean,
		isPicked: Boolean
	) {
		viewBinding.itemFileBrowserChbSelected.isChecked = isPicked
		// Visibility follows the checked state, so an unpicked box takes no space in the row.
		if (viewBinding.itemFileBrowserChbSelected.isChecked) {
			viewBinding.itemFileBrowserChbSelected.visible()
		} else {
			viewBinding.itemFileBrowserChbSelected.gone()
		}
		// Skips the check transition so a rebound row shows its final state immediately.
		if (!animate) {
			viewBinding.itemFileBrowserChbSelected.jumpDrawablesToCurrentState()
		}
	}

	/**
	 * This function is called at a given `position` and allows the [FileViewHolder] to
	 * bind data given to it by the custom [androidx.recyclerview.widget.RecyclerView.Adapter]
	 * to its layout.
	 *
	 * Adapter calls the `bind()` method and passes it a `data`
	 *
	 * @param data The file item to show
	 */
	override fun bind(data: ItemFileModel) {
		// Holders are recycled, so every view that a branch below changes is reset here first;
		// otherwise a hidden root or divider would carry over to the next item.
		viewBinding.itemSpacing.gone()
		viewBinding.itemFileBrowserRoot.visible()
		viewBinding.itemFileBrowserChbSelected.gone()
		viewBinding.itemFileBrowserDivider.visible()
		// Fixed entries are identified by name and return early, before the file is read and
		// before the checkbox state is applied.
		if (data.name == "Default Item 0") {
			viewBinding.itemFileBrowserImgIcon.load(R.drawable.sfb_ic_storage)
			viewBinding.itemFileBrowserTxtTitle.text =
				context.getString(R.string.internal_storage)
			viewBinding.itemFileBrowserTxtSubTitle.text =
				context.getString(R.string.internal_storage_subTitle)
			return
		}
		if (data.name == "Default Item 1") {
			viewBinding.itemFileBrowserImgIcon.load(R.drawable.sfb_ic_download_folder)
			viewBinding.itemFileBrowserTxtTitle.text =
				context.getString(R.string.download_folder)
			// countItem fills the format argument of the download folder subtitle.
			viewBinding.itemFileBrowserTxtSubTitle.text =
				context.getString(R.string.download_folder_subTitle, data.countItem)
			viewBinding.itemFileBrowserDivider.gone()
			return
		}

		if (data.name == "Default Item 2") {
			// Spacer entry: only the gap is shown and the whole item body is hidden.
			viewBinding.itemSpacing.visible()
			viewBinding.itemFileBrowserRoot.gone()
			return
		}

		if (data.name == "ITEM_BACK_DOWNLOAD") {
			viewBinding.itemFileBrowserImgIcon.load(R.drawable.sfb_ic_folder_back_blue)
			viewBinding.itemFileBrowserTxtTitle.text = "..."
			viewBinding.itemFileBrowserTxtSubTitle.text = context.getString(R.string.home)
			return
		}

		val model = data.file
		// Video, image and unknown files load from their own file Uri so a preview can be drawn;
		// other recognised types get a fixed icon, and anything unmatched gets the placeholder.
		val thumbnail = when (val fileType = model.getFileType()) {
			FileType.VIDEO.values ->
				Uri.fromFile(model)

			FileType.IMAGE.values ->
				Uri.fromFile(model)

			FileType.UNKNOWN.values ->
				Uri.fromFile(model)

			FileType.AUDIO.values ->
				R.drawable.ic_audio

			FileType.TEXT.values ->
				R.drawable.ic_txt

			FileType.PDF.values ->
				R.drawable.ic_pdf

			FileType.EXCEL.values ->
				R.drawable.ic_excel

			FileType.WORD.values ->
				R.drawable.ic_word

			FileType.POWERPOINT.values ->
				R.drawable.ic_power_point

			FileType.PDF.values ->
				R.drawable.ic_pdf

			FileType.APK.values ->
				R.drawable.ic_android

			else -> R.drawable.ic_image_placeholder
		}

		viewBinding.itemFileBrowserImgIcon.load(thumbnail)
		viewBinding.itemFileBrowserTxtTitle.text = data.name
		viewBinding.itemFileBrowserTxtSubTitle.text =
			data.file.length().getFileSizeToString()

		// Passing true lets the checkbox animate; an unpicked file leaves the box gone.
		checkChange(true, data.isPicked)
	}

	companion object {

		fun create(parent: ViewGroup) = FileViewHolder(
			parent.context,
			ItemFileBrowserLayoutBinding.inflate(parent.context.layoutInflater, parent, false)
		)

	}

}
