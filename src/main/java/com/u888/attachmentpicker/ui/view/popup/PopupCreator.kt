/*
 * Builds the two gallery popup windows without showing them; each method inflates its view
 * binding, wires item clicks to dismiss the popup and then call the caller's didSelect, measures
 * the content to size the window, and sets outside touchability and a shared elevation. The album
 * filter hands its rows to GalleryAlbumFilterAdapter, while the more-options menu builds one
 * horizontal row per model by hand. Positioning and display are left to the caller.
 */
package com.u888.attachmentpicker.ui.view.popup

import android.content.Context
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.u888.attachmentpicker.R
import com.u888.attachmentpicker.databinding.PopupGalleryAlbumFilterBinding
import com.u888.attachmentpicker.databinding.PopupGalleryMoreOptionsBinding
import com.u888.attachmentpicker.ui.extension.getAvailableDisplayHeight
import com.u888.attachmentpicker.ui.extension.getDp
import com.u888.attachmentpicker.ui.extension.getLayoutInflater
import com.u888.attachmentpicker.ui.extension.setTextColorRes
import com.u888.attachmentpicker.ui.model.UiGalleryAlbumModel
import com.u888.attachmentpicker.ui.model.UiGalleryMoreOptionModel
import com.u888.attachmentpicker.ui.view.adapter.GalleryAlbumFilterAdapter

object PopupCreator {

    fun createGalleryAlbumFilter(
        context: Context,
        selections: List<UiGalleryAlbumModel>,
        didSelect: (UiGalleryAlbumModel) -> Unit
    ): PopupWindow = PopupWindow().apply {
        val binding = PopupGalleryAlbumFilterBinding.inflate(LayoutInflater.from(context)).also { b ->
            b.listGalleryAlbum.apply {
                adapter = GalleryAlbumFilterAdapter(selections).apply {
                    // The popup is dismissed before didSelect runs, so it is already closed when
                    // the callback acts; dismiss() resolves to the PopupWindow receiver of the
                    // outer apply.
                    onSelect = { album ->
                        dismiss()
                        didSelect(album)
                    }
                }
            }
        }
        val root = binding.root
        // UNSPECIFIED specs let the root report its natural size with no parent limit; only the
        // measured width is used below.
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        width = root.measuredWidth
        // Height ignores the measurement and is fixed to three sevenths of the available display
        // height, with integer division truncating: 1400 px gives 4200 / 7 = 600 px.
        height = context.getAvailableDisplayHeight() * 3 / 7
        contentView = root
        isOutsideTouchable = true
        elevation = context.resources.getDimension(R.dimen.elevation_popup_normal)
    }

    fun createGalleryMoreOptions(
        context: Context,
        selections: List<UiGalleryMoreOptionModel>,
        didSelect: (UiGalleryMoreOptionModel) -> Unit
    ): PopupWindow = PopupWindow().apply {
        val binding = PopupGalleryMoreOptionsBinding.inflate(context.getLayoutInflater()).also { b ->
            selections.forEach { model ->
                b.layoutContainer.apply {
                    // One row is added per model, in list order; an empty selections list leaves
                    // the container empty.
                    addView(LinearLayout(context).apply {
                        orientation = LinearLayout.HORIZONTAL
                        gravity = Gravity.CENTER_VERTICAL
                        // The row's existing horizontal padding is kept, and only top and bottom
                        // become 10dp.
                        setPadding(paddingLeft, 10.getDp(), paddingRight, 10.getDp())
                        setOnClickListener {
                            // Same order as the album filter: close first, then report the chosen
                            // model; LinearLayout has no dismiss(), so this calls the popup's.
                            dismiss()
                            didSelect(model)
                        }
                        val icon = ImageView(context).apply {
                            layoutParams = LinearLayout.LayoutParams(20.getDp(), 20.getDp()).apply {
                                // The 15dp start margin separates the icon from the title that
                                // precedes it.
                                marginStart = 15.getDp()
                            }
                            scaleType = ImageView.ScaleType.CENTER_CROP
                            setImageResource(model.indicatorIcon)
                        }
                        val title = TextView(context).apply {
                            textSize = 14F
                            setText(model.title)
                            // setTextAppearance runs after textSize, so a text size defined in
                            // that style would replace the 14sp; below Android R only the text
                            // color is set.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                setTextAppearance(R.style.TextView)
                            } else {
                                setTextColorRes(R.color.text_normal)
                            }
                        }
                        // Title comes first, the icon follows it
                        addView(title)
                        addView(icon)
                    })
                }
            }
        }
        val root = binding.root
        root.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        width = root.measuredWidth
        // Unlike the album filter, height follows the measured content, so the menu grows with the
        // number of options.
        height = root.measuredHeight
        contentView = root
        isOutsideTouchable = true
        elevation = context.resources.getDimension(R.dimen.elevation_popup_normal)
    }
}
