package com.sylalio.banca06.presentation.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dev.core.data.remote.MainApiService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class WebViewModel(
    private val webRepository: MainApiService,
) : ViewModel() {

    var initialized = true

    private val tag = "WebViewModel"
    val urlLiveData = MutableLiveData<String?>()
    val allUrlError = MutableLiveData<Boolean?>()
    val errorInternet = MutableLiveData<Boolean?>()

    private val errorInternetFlow: MutableStateFlow<Boolean?> = MutableStateFlow(null)
    private val allUrlErrorFlow: MutableStateFlow<Boolean?> = MutableStateFlow(null)
    private val urlFlow: MutableStateFlow<String?> = MutableStateFlow(null)
    val errorInternet1: StateFlow<Boolean?> = errorInternetFlow
    val allUrlError1: StateFlow<Boolean?> = allUrlErrorFlow
    val urlLiveData1: StateFlow<String?> = urlFlow



    init {
        loadUrl()
        checkInternet()
    }

    fun checkInternet() {
        viewModelScope.launch {
            // Returning normally means reachable (false); any exception means an error (true).
            val hasError = try {
                webRepository.checkInternet()
                false
            } catch (e: Exception) {
                true
            }
            errorInternetFlow.value = hasError
            // viewModelScope runs on the main thread, so LiveData.value can be set directly here.
            errorInternet.value = hasError
        }
    }

    suspend fun checkUrlActive(urlString: String): String? {
        return webRepository.checkInternet()
    }

    fun loadUrl() {
        viewModelScope.launch {
            // Any exception is folded into null, so failures and an empty result both end in the
            // error branch.
            val url: String? = try {
                webRepository.checkInternet()
            } catch (e: Exception) {
                null
            }
            // Exactly one of allUrlError or the URL is set per call; an empty string counts as a
            // failure.
            if (url.isNullOrEmpty()) {
                allUrlErrorFlow.value = true
                allUrlError.value = true
            } else {
                urlFlow.value = url
                urlLiveData.value = url
            }
        }
    }

    /**
     * Only the StateFlows go back to null; the LiveData fields keep their last values.
     */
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
