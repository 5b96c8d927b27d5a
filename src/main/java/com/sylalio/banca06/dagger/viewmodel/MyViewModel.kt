/*
 * Holds screen state loaded through MainUseCase and exposes the fetch and URL results as
 * StateFlows of ApiResponse, which start as Loading and change to Success or Error. Each public
 * method starts its own coroutine on the IO dispatcher in viewModelScope, so it returns at once,
 * and the work is cancelled when the ViewModel is cleared. Construction starts fetch and the
 * screen-state read right away.
 */
package com.sylalio.banca06.dagger.viewmodel

import androidx.lifecycle.viewModelScope
import com.sylalio.banca06.dagger.base.ApiResponse
import com.sylalio.banca06.dagger.usecase.MainUseCase
import com.dev.core.domain.models.FetchModel
import com.u888.attachmentpicker.ui.base.BaseViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class MyViewModel @Inject constructor(
    private val repository: MainUseCase,
) : BaseViewModel() {
    /**
     * Holds the pair returned by repository.fetch(); collectors see Loading until the first call
     * completes.
     */
    private val _objects = MutableStateFlow<ApiResponse<Pair<String?, FetchModel>>>(ApiResponse.Loading())
    val objects: StateFlow<ApiResponse<Pair<String?, FetchModel>>> = _objects

    private val _screenState = MutableStateFlow<Int?>(null)

    private val _url = MutableStateFlow<ApiResponse<String>>(ApiResponse.Loading())
    val url: StateFlow<ApiResponse<String>> = _url

    init {
        viewModelScope.launch {
            launch { fetch() }
            launch { getScreenState() }
        }
    }

    /**
     * The result is discarded and exceptions are not caught here.
     */
    fun checkCurrentIP(ip: String) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.checkCurrentIP(ip)
        }
    }

    /**
     * Each call starts a separate coroutine, so when calls overlap, the last one to finish decides
     * the value; a later failure replaces an earlier Success with Error.
     */
    fun fetch() {
        println("CountryViewModel start call")
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result = repository.fetch()
                _objects.value = ApiResponse.Success(result)
            } catch (e: Exception) {
                _objects.value = ApiResponse.Error(e)
            }
        }
    }
    /**
     * _url is not reset to Loading, so on a repeat call the previous result stays visible until
     * the new one completes.
     */
    fun fetchUrl(url: String) {
        viewModelScope.launch(Dispatchers.IO) {
            try {
                val result = repository.fetchUrl(url)
                _url.value = ApiResponse.Success(result)
            } catch (e: Exception) {
                _url.value = ApiResponse.Error(e)
            }
        }

    }

    fun getScreenState() {
        viewModelScope.launch(Dispatchers.IO) {
            // Reads the value stored under the "current_screen" key; it is kept only in the
            // private flow.
            _screenState.value = repository.getScreenState("current_screen")

        }
    }

    fun updateCurrentLink(url: String) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.updateCurrentLink("current_url", url)
        }
    }

    fun updateStatusUpdateAppAll(value: Boolean) {
        viewModelScope.launch(Dispatchers.IO) {
           repository.updateCurrentUpdateAppAll(value)
        }
    }
}
