package app.attachmentpicker.callbacks

import android.view.KeyEvent
import android.view.View
import com.u888.attachmentpicker.ui.view.attachment.FileFragment

// The back key (code 4) hides the keyboard of the FileFragment and is consumed.

class BackKeyListener : View.OnKeyListener {
    private val fragment : FileFragment

    constructor(fragment : FileFragment) {
        this.fragment = fragment
    }

    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Any other key returns false so the view's normal key handling still runs.
        return if (keyCode == KeyEvent.KEYCODE_BACK) fragment.hideKeyboard().let { true }
        else false
    }
}
