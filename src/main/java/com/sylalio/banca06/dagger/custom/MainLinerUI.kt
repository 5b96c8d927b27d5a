/*
 * Builds one cell for a horizontal row. Zero width with weight 1 makes sibling cells share the row
 * equally, and the single ImageView shows the given drawable at its own size, centered.
 */
package com.sylalio.banca06.dagger.custom

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout

@SuppressLint("ResourceType", "ViewConstructor")
class MainLinerUI(
    context: Context, imageId: Int
) : LinearLayout(context) {

    init {
        val params = LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f)
        setLayoutParams(params)

        val myImageView = ImageView(context)
        myImageView.layoutParams =
            LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )
        gravity = Gravity.CENTER
        myImageView.setImageResource(imageId)
        addView(myImageView)
    }
}
