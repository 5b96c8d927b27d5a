/*
 * Base view model that publishes errors and user messages as SingleLiveEvent streams and runs
 * suspending calls that return SuspensionResult. Fragments observe messageObs and
 * messageWithFormatObs, as BaseFragment does. executeSuspensionResult launches work in a coroutine
 * scope and sends Success data to onSuccess and Failure exceptions to onFailure.
 */
package com.u888.attachmentpicker.ui.base

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.u888.attachmentpicker.data.response.SuspensionResult
import com.u888.attachmentpicker.ui.util.SingleLiveEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn

abstract class BaseViewModel : ViewModel() {

    private val _errorObs = SingleLiveEvent<Throwable>()
    private val _messageObs = SingleLiveEvent<Int>()
    /**
     * Holds a string resource id paired with its format arguments.
     */
    private val _messageWithFormatObs = SingleLiveEvent<Pair<Int, List<Any>>>()

    val errorObs: LiveData<Throwable> get() = _errorObs
    val messageObs: LiveData<Int> get() = _messageObs
    val messageWithFormatObs: LiveData<Pair<Int, List<Any>>> get() = _messageWithFormatObs

    fun showMessage(@StringRes message: Int) {
        _messageObs.value = message
    }

    fun showMessageWithFormat(@StringRes messageFormat: Int, vararg formatValue: Any) {
        // The vararg array is copied into a List, and BaseFragment spreads it back into getString
        // arguments.
        _messageWithFormatObs.value = Pair(messageFormat, formatValue.toList())
    }

    /**
     * Success returns its data; Failure drops the exception and returns the result of default().
     */
    fun <T> SuspensionResult<T>.dataOr(default: () -> T) =
        when (this) {
            is SuspensionResult.Success -> data
            is SuspensionResult.Failure -> exception.let { default() }
        }

    // Default failure handler; failures are ignored.
    fun handleError(e: Throwable) = Unit

    /**
     * Launches in viewModelScope by default, so the work is cancelled when the ViewModel is
     * cleared. The callbacks run on that scope's main dispatcher, and failures go to handleError,
     * which does nothing, unless onFailure is given.
     */
    fun <Data> executeSuspensionResult(
        suspensionResult: suspend CoroutineScope.() -> SuspensionResult<Data>,
        scope: CoroutineScope = viewModelScope,
        onFailure: (Throwable) -> Unit = ::handleError,
        onSuccess: (Data) -> Unit,
    ) {
        scope.launch {
            when (val result = suspensionResult()) {
                is SuspensionResult.Success -> onSuccess(result.data)
                is SuspensionResult.Failure -> onFailure(result.exception)
            }
        }
    }

    /**
     * Calls map inside the same coroutine only for Success, then passes its result to onSuccess;
     * Failure skips map.
     */
    fun <Data, TransformedData> executeSuspensionResult(
        suspensionResult: suspend CoroutineScope.() -> SuspensionResult<Data>,
        scope: CoroutineScope = viewModelScope,
        map: suspend CoroutineScope.(Data) -> TransformedData,
        onFailure: (Throwable) -> Unit = ::handleError,
        onSuccess: (TransformedData) -> Unit
    ) {
        scope.launch {
            when (val result = suspensionResult()) {
                is SuspensionResult.Success -> onSuccess(map(result.data))
                is SuspensionResult.Failure -> onFailure(result.exception)
            }
        }
    }

    /**
     * The returned Job lets the caller cancel collection before the ViewModel is cleared.
     */
    fun <T> Flow<T>.launchInViewModelScope(): Job = launchIn(viewModelScope)

}
