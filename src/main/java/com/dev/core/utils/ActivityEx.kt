package com.dev.core.utils

import android.app.Activity
import android.view.inputmethod.InputMethodManager

fun Activity.hideKeyboard() {
    val imm = getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
    //Find the currently focused view, so we can grab the correct window token from it.
    val view = currentFocus
    // With nothing focused, currentFocus is null and a null token is passed.
    imm.hideSoftInputFromWindow(view?.windowToken, 0)
}
