/*
 * Scope annotation on ActivityComponent, sharing its scoped bindings within one component
 * instance.
 */
package com.sylalio.banca06.dagger.di

import javax.inject.Scope

@Scope
@Retention(AnnotationRetention.BINARY)
annotation class ActivityScope
