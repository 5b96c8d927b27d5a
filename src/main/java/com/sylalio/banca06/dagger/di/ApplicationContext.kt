/*
 * Qualifier for the application-wide Context that ApplicationComponent exposes through getContext.
 */
package com.sylalio.banca06.dagger.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ApplicationContext
