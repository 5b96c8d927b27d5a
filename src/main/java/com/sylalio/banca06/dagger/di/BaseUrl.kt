/*
 * Qualifier annotation, kept in class files, for telling apart bindings of one type.
 */
package com.sylalio.banca06.dagger.di

import javax.inject.Qualifier

@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class BaseUrl
