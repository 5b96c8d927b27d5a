/*
 * Qualifier for the Context binding that is supplied by the activity itself.
 */
package com.sylalio.banca06.dagger.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class ActivityContext
