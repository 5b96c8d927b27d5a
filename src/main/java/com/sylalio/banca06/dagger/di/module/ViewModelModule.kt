/*
 * Registers ViewModels into the map that DaggerViewModelFactory consumes, and supplies that
 * factory.
 */
package com.sylalio.banca06.dagger.di.module

import androidx.lifecycle.ViewModel
import com.sylalio.banca06.dagger.di.ViewModelKey
import com.sylalio.banca06.dagger.viewmodel.MyViewModel
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap
import javax.inject.Provider

@Module
abstract class ViewModelModule {
    /**
     * Files MyViewModel, built through its injectable constructor, under its class key. Each new
     * ViewModel needs a matching bind method here.
     */
    @Binds
    @IntoMap
    @ViewModelKey(MyViewModel::class)
    abstract fun bindMyViewModel(viewModel: MyViewModel): ViewModel

    companion object {
        /**
         * Builds the factory from the multibound map. The map holds Providers, so each ViewModel
         * is constructed only when the factory asks for one.
         */
        @Provides
        fun provideViewModelFactory(creators: MutableMap<Class<out ViewModel>, Provider<ViewModel>>): DaggerViewModelFactory {
            return DaggerViewModelFactory(creators)
        }
    }
}
