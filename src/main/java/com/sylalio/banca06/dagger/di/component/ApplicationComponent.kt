/*
 * Root singleton component built from ApplicationModule and ViewModelModule. It injects DiApp and
 * exposes the application Context, MainRepository, DataStoreHelper and the ViewModel factory.
 * ActivityComponent depends on it, and only what these provision methods expose is visible to that
 * dependent component.
 */
package com.sylalio.banca06.dagger.di.component

import android.content.Context
import com.sylalio.banca06.dagger.datastore.DataStoreHelper
import com.sylalio.banca06.dagger.di.ApplicationContext
import com.sylalio.banca06.dagger.di.module.ApplicationModule
import com.sylalio.banca06.dagger.di.module.DaggerViewModelFactory
import com.sylalio.banca06.dagger.di.module.ViewModelModule
import com.sylalio.banca06.dagger.repository.MainRepository
import com.sylalio.banca06.presentation.DiApp
import dagger.Component
import javax.inject.Singleton

@Singleton
@Component(
    modules = [ApplicationModule::class, ViewModelModule::class]
)
interface ApplicationComponent {
    fun inject(application: DiApp)

    @ApplicationContext
    fun getContext(): Context

    fun getMainRepository(): MainRepository

    fun getDataStoreHelper(): DataStoreHelper

    fun viewModelFactory(): DaggerViewModelFactory
}
