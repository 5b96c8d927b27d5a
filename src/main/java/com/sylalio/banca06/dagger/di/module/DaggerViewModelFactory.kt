/*
 * ViewModel factory that looks up the Dagger Provider for the requested class in the multibound
 * map and asks it for an instance.
 */
package com.sylalio.banca06.dagger.di.module

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

@Singleton
class DaggerViewModelFactory @Inject constructor(
    private val creators: MutableMap<Class<out ViewModel>, Provider<ViewModel>>,
) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // An exact class match wins. Otherwise the first entry whose key is a subclass of
        // modelClass is used, so asking for ViewModel itself matches whichever entry the map
        // iterates first.
        val creator = creators[modelClass]
            ?: creators.entries.firstOrNull {
                modelClass.isAssignableFrom(it.key)
            }?.value

        // Any exception from the provider's get, which constructs the ViewModel, is wrapped in a
        // RuntimeException naming the requested class.
        try {
            @Suppress("UNCHECKED_CAST")
            return creator?.get() as T
        } catch (e: Exception) {
            throw RuntimeException("Cannot create ViewModel for class: $modelClass", e)
        }
    }
}
