/*
 * Ignores clicks that arrive less than interval milliseconds after the last accepted one.
 */
package ui.click

import android.view.View
import kotlin.jvm.internal.Ref

class SafeClickListener(
    private val lastClickTime: Ref.LongRef,
    private val interval: Long,
    private val clickAction: Function1<View, Unit>
) : View.OnClickListener {
    override fun onClick(view: View) {
        val currentTimeMillis = System.currentTimeMillis()
        // With interval 500 and a last click at 1000, a click at 1400 is ignored, while one at
        // 1500 runs and becomes the new last click.
        if (currentTimeMillis - this.lastClickTime.element >= this.interval) {
            this.lastClickTime.element = currentTimeMillis
            this.clickAction.invoke(view)
        }
    }
}
