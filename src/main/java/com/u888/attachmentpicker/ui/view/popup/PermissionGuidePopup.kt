package com.u888.attachmentpicker.ui.view.popup

import android.os.Bundle
import androidx.annotation.CheckResult
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import com.u888.attachmentpicker.R
import com.u888.attachmentpicker.databinding.PopupPermissionGuideBinding
import com.u888.attachmentpicker.ui.base.BaseDialogFragment
import com.u888.attachmentpicker.ui.extension.getDp
import com.u888.attachmentpicker.ui.extension.setSafeClickListener
import kotlin.properties.ReadOnlyProperty

/**
 * Popup to provide guide for accessing permission if granted denied by user.
 *
 * **Required argument list:**
 * - [ARGUMENT_INDICATOR_ICON]
 * - [ARGUMENT_GUIDE]
 */
class PermissionGuidePopup : BaseDialogFragment<PopupPermissionGuideBinding>() {
    companion object {
        /**
         * Required [Int] for displaying indicator icon according to requesting permission type.
         *
         * e.g. A camera icon if the requesting permission is [android.Manifest.permission.CAMERA]
         */
        const val ARGUMENT_INDICATOR_ICON = "indicator_icon"

        /**
         * Required [Int] for displaying guide text corresponding to what type of permission is needed.
         */
        const val ARGUMENT_GUIDE = "guide"

        /**
         * Create instance of [PermissionGuidePopup].
         *
         * @param indicatorIcon Indicator icon to determine if what type of permission is being requested.
         * @param guide Guide text for user to understand what type of permissions to be granted, to load specific feature.
         */
        @CheckResult(suggest = "Call show() function to display this popup!")
        fun create(@DrawableRes indicatorIcon: Int, @StringRes guide: Int): PermissionGuidePopup {
            // Arguments go into the fragment's bundle rather than fields, so the icon and guide
            // survive fragment recreation.
            return PermissionGuidePopup().apply {
                arguments = bundleOf(
                    ARGUMENT_INDICATOR_ICON to indicatorIcon,
                    ARGUMENT_GUIDE to guide
                )
            }
        }
    }

    override val layoutRes: Int = R.layout.popup_permission_guide

    /**
     * 25 converted with getDp, so the margin scales with screen density.
     */
    override val horizontalMargin: Int = 25.getDp()

    /**
     * Null only when no arguments bundle is set; a missing key gives 0 from getInt, not null.
     */
    private val indicatorIconLazy = lazy<Int?> { arguments?.getInt(ARGUMENT_INDICATOR_ICON) }
    private val guideLazy = lazy<Int?> { arguments?.getInt(ARGUMENT_GUIDE) }

    // Listener is taken from the parent fragment if there is one, otherwise from the host context
    private val actionsListener: ActionsListener? by ReadOnlyProperty<Any, ActionsListener?> { _, _ ->
        val parent = parentFragment
        // A parent fragment that does not implement ActionsListener gives null; it does not fall
        // back to the host context.
        if (parent != null) parent as? ActionsListener else context as? ActionsListener
    }

    override var isHideStatusBar: Boolean = false

    override fun initView(state: Bundle?) {
        super.initView(state)
        indicatorIconLazy.value?.let(binding.imageIndicator::setImageResource)
        guideLazy.value?.let(binding.textGuide::setText)
        // The listener is looked up on every access, not cached, so it is taken from whichever
        // parent or context is current at click time.
        binding.textOk.setSafeClickListener {
            dismiss()
            actionsListener?.permissionGuideDidSettingsClick()
        }
        binding.textCancel.setSafeClickListener {
            dismiss()
            actionsListener?.permissionGuideDidCancelClick()
        }
    }

    interface ActionsListener {

        /**
         * Defaults to a no-op, so implementers only have to handle the settings click.
         */
        fun permissionGuideDidCancelClick() {}

        fun permissionGuideDidSettingsClick()
    }
}
