/*
 * Builds MainRepository objects for Dagger from an OkHttpClient and a BaseConfig. get() takes one
 * value from each stored provider and hands both to the static newInstance, which calls the
 * constructor. create() only wraps the two providers in a new factory. The Singleton scope is
 * recorded here only as metadata, and the factory keeps no instance, so each get() yields a new
 * repository.
 */
package com.sylalio.banca06.dagger.repository;

import com.sylalio.banca06.dagger.utils.BaseConfig;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class MainRepository_Factory implements Factory<MainRepository> {
  private final Provider<OkHttpClient> clientAppProvider;

  private final Provider<BaseConfig> configProvider;

  public MainRepository_Factory(Provider<OkHttpClient> clientAppProvider,
      Provider<BaseConfig> configProvider) {
    this.clientAppProvider = clientAppProvider;
    this.configProvider = configProvider;
  }

  @Override
  public MainRepository get() {
    return newInstance(clientAppProvider.get(), configProvider.get());
  }

  public static MainRepository_Factory create(Provider<OkHttpClient> clientAppProvider,
      Provider<BaseConfig> configProvider) {
    return new MainRepository_Factory(clientAppProvider, configProvider);
  }

  public static MainRepository newInstance(OkHttpClient clientApp, BaseConfig config) {
    return new MainRepository(clientApp, config);
  }
}
