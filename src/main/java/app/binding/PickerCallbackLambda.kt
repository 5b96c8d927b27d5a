/*
 * Adapts three unrelated callbacks to one (Any?) -> Unit, and the integer action picks which one
 * runs. Action 0 closes an album popup and then forwards the picked album. Action 1 formats a
 * string resource and shows it as a short toast. Any other value passes the value to an Observer,
 * but only while the SingleLiveEvent is pending. How owner, callback and value are cast depends on
 * action, so a mismatched combination throws ClassCastException when invoked.
 */
package app.binding

import android.view.View
import android.widget.PopupWindow
import android.widget.Toast
import androidx.lifecycle.Observer
import com.u888.attachmentpicker.ui.base.BaseFragment
import com.u888.attachmentpicker.ui.model.UiGalleryAlbumModel
import com.u888.attachmentpicker.ui.util.SingleLiveEvent

/**
 * Callback lambda for picker operations.
 */
class PickerCallbackLambda(
    val owner: Any, // Can be PopupWindow, View, or SingleLiveEvent
    val callback: Any, // callback lambda, fragment, or Observer
    val action: Int,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (action) {
            0 -> {
                // Album popup select
                val item = value as UiGalleryAlbumModel
                val popupWindow = owner as PopupWindow
                val callbackFunc = callback as Function1<UiGalleryAlbumModel, Unit>
                // The popup is dismissed before the callback runs, so it is already closed even if
                // the callback throws.
                popupWindow.dismiss()
                callbackFunc.invoke(item)
            }
            1 -> {
                // Show toast with message
                val pair = value as Pair<Int, List<*>?>
                val resId = pair.first
                // A null argument list becomes an empty array; for example, Pair(id, null) formats
                // the resource with no arguments.
                val args = (pair.second ?: emptyList<Any>()).toTypedArray()
                // The message is resolved with the View's context, while the toast uses the
                // fragment's context.
                val message = (owner as View).context.getString(resId, *args)
                Toast.makeText(
                    (callback as BaseFragment<*, *>).requireContext(),
                    message,
                    Toast.LENGTH_SHORT
                ).show()
            }
            else -> {
                // Observer callback
                val event = owner as SingleLiveEvent<*>
                val observer = callback as Observer<Any?>
                // compareAndSet clears the pending flag in one atomic step, so only the first
                // delivery after the event is set reaches an observer; later calls see false and
                // drop the value.
                if (event.pending.compareAndSet(true, false)) {
                    observer.onChanged(value)
                }
            }
        }
    }
}
