/*
 * Builds a two-button confirmation dialog in code from the view factories in BaseUiComponents.kt
 * and wraps it in an AlertDialog. The init block builds the view tree once and creates the dialog,
 * and callers then use show() and dismiss(). Each button runs its optional callback and then
 * dismisses the dialog.
 */
package com.sylalio.banca06.dagger.custom

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.sylalio.banca06.R

class BaseCustomDialog(
    private val context: Context,
    private val title: String,
    private val content: String,
    private val cancelText: String = context.getString(R.string.title_cancel),
    private val confirmText: String = context.getString(R.string.title_continute),
    private val isForce: Boolean = false,
    private val onCancel: (() -> Unit)? = null,
    private val onConfirm: (() -> Unit)? = null
) {

    /**
     * Assigned in init after the layout is built. The button click lambdas read it only when a
     * button is clicked, and construction has finished by then.
     */
    private val dialog: AlertDialog

    init {
        val dialogView = buildDialogLayout()
        // setCancelable(isForce) lets the back button or an outside touch close the dialog only
        // when isForce is true. With the default false, the dialog closes only through the two
        // buttons or dismiss().
        dialog = AlertDialog.Builder(context)
            .setView(dialogView)
            .setCancelable(isForce)
            .create()
    }

    private fun buildDialogLayout(): View {
        val tvTitle = context.createTextView(
            title,
            R.color.black,
            15f,
            isBold = true,
            backgroundRes = R.drawable.selector_bg_layout
        )

        // The content text sits 30dp in from each side with 10dp below it, inside topLayout's 10dp
        // start and end margins.
        val tvContent = context.createTextView(
            content,
            R.color.black,
            12f,
            backgroundRes = R.drawable.selector_bg_layout,
            paddingVerticalDp = 10
        ).also {
            (it.layoutParams as LinearLayout.LayoutParams).setMargins(
                it.context.dp(30),
                0,
                it.context.dp(30),
                it.context.dp(10)
            )
            // Reassigns the changed params to the view so that the new margins are applied.
            it.layoutParams = it.layoutParams
        }

        val topLayout = context.createLinearLayout(marginStartDp = 10, marginEndDp = 10)
        topLayout.addView(tvTitle)
        topLayout.addView(tvContent)

        val divider = context.createDivider(R.color.colorDivide)

        // Cancel and confirm both have weight 1 and zero width, so they split the row equally on
        // either side of the 1dp vertical divider.
        val tvCancel = context.createTextView(
            cancelText,
            R.color.colorBlueLink,
            backgroundRes = R.drawable.selector_bg_layout,
            weight = 1f,
            onClick = {
                onCancel?.invoke()
                dialog.dismiss()
            }
        )

        val verticalDivider = View(context).apply {
            layoutParams = LinearLayout.LayoutParams(context.dp(1), LinearLayout.LayoutParams.MATCH_PARENT)
            setBackgroundColor(ContextCompat.getColor(context, R.color.colorDivide))
        }

        val tvConfirm = context.createTextView(
            confirmText,
            R.color.colorBlueLink,
            isBold = true,
            backgroundRes = R.drawable.selector_bg_layout,
            weight = 1f,
            onClick = {
                onConfirm?.invoke()
                dialog.dismiss()
            }
        )

        val buttonsLayout = context.createLinearLayout(orientation = LinearLayout.HORIZONTAL, marginStartDp = 10, marginEndDp = 10).apply {
            addView(tvCancel)
            addView(verticalDivider)
            addView(tvConfirm)
        }

        val containerLayout = context.createLinearLayout(backgroundRes = R.drawable.bg_background_white).apply {
            addView(topLayout)
            addView(divider)
            addView(buttonsLayout)
        }

        // The outer wrapper has 30dp padding on every side and a transparent background, so only
        // the white container shows. minimumWidth 250dp comes to 500px at density 2.
        return context.createLinearLayout(paddingDp = 30, gravity = Gravity.CENTER).apply {
            minimumWidth = context.dp(250)
            setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            addView(containerLayout)
        }
    }

    fun dismiss() = dialog.dismiss()

    fun show() = dialog.show()

}
