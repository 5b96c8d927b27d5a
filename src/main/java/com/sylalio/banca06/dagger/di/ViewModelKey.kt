/*
 * Map key that files a ViewModel binding under its class, building the map that
 * DaggerViewModelFactory reads.
 */
package com.sylalio.banca06.dagger.di

import androidx.lifecycle.ViewModel
import dagger.MapKey
import kotlin.reflect.KClass

@Target(AnnotationTarget.FUNCTION)
@MapKey
@MustBeDocumented
@Retention(value = AnnotationRetention.RUNTIME)
annotation class ViewModelKey(val value: KClass<out ViewModel>)
