package app.binding

import com.u888.attachmentpicker.ui.view.popup.PermissionGuidePopup

/**
 * Lambda for extracting popup arguments.
 */
class PopupArgumentLambda(
    val popup: PermissionGuidePopup,
    val action: Int,
) : () -> Int? {
    override fun invoke(): Int? {
        // Bundle.getInt gives 0 for a missing key, so 0 is treated as absent and mapped to null.
        return when (action) {
            0 -> {
                // Get guide value with 0 as null
                popup.arguments?.getInt("guide")?.takeIf { it != 0 }
            }
            else -> {
                // Get indicator icon value with 0 as null
                popup.arguments?.getInt("indicator_icon")?.takeIf { it != 0 }
            }
        }
    }
}
