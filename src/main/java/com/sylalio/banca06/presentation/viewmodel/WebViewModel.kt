/*
 * Holds the web screen's state, publishing each result through a StateFlow and, for internet
 * errors, through LiveData as well. Construction launches loadUrl and checkInternet as separate
 * coroutines in viewModelScope, so either may finish first. checkInternet sets the error flag to
 * true when apiService.checkInternet throws, and to false otherwise.
 */
package com.sylalio.banca06.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dev.core.data.remote.MainApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.webview.loadUrlCoroutine

class WebViewModel(
    internal val apiService: MainApiService,
) : ViewModel() {

    var initialized = true

    internal val tag = "WebViewModel"
    val urlLiveData = MutableLiveData<String?>()
    val allUrlError = MutableLiveData<Boolean?>()
    val errorInternet = MutableLiveData<Boolean?>()

    /**
     * Internal mutable flows back the read-only StateFlow views below, and each starts at null
     * until a result arrives.
     */
    internal val errorInternetFlow: MutableStateFlow<Boolean?> = MutableStateFlow(null)
    internal val allUrlErrorFlow: MutableStateFlow<Boolean?> = MutableStateFlow(null)
    internal val urlFlow: MutableStateFlow<String?> = MutableStateFlow(null)
    val errorInternetState: StateFlow<Boolean?> = errorInternetFlow
    val allUrlErrorState: StateFlow<Boolean?> = allUrlErrorFlow
    val urlState: StateFlow<String?> = urlFlow



    init {
        loadUrl()
        checkInternet()
    }

    fun checkInternet() {
        viewModelScope.launch {
            // Any Exception counts as an error, and the value returned by the call is ignored.
            val hasError = try {
                apiService.checkInternet()
                false
            } catch (e: Exception) {
                true
            }
            errorInternetFlow.value = hasError
            errorInternet.value = hasError
        }
    }

    suspend fun checkUrlActive(urlString: String): String? {
        return apiService.checkInternet()
    }

    fun loadUrl() {
        viewModelScope.launch {
            // Runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
            loadUrlCoroutine()
        }
    }

    override fun onCleared() {
        super.onCleared()
        resetErrorInternet()
        resetUrlLiveData()
        resetAllUrlError()
    }

    fun resetAllUrlError(){
        allUrlErrorFlow.value = null
    }

    fun resetErrorInternet(){
        errorInternetFlow.value = null
    }

    fun resetUrlLiveData(){
        urlFlow.value = null
    }
}
