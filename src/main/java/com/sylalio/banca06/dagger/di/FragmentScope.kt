/*
 * Scope annotation on FragmentComponent; unlike the other annotations here, it is retained at
 * runtime.
 */
package com.sylalio.banca06.dagger.di

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class FragmentScope
