/*
 * Declares a view model with no state or behaviour beyond BaseViewModel.
 */
package com.u888.attachmentpicker.ui.viewmodel

import com.u888.attachmentpicker.ui.base.BaseViewModel

class EmptyViewModel : BaseViewModel()
