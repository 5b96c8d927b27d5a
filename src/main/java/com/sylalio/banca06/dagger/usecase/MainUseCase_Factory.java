/*
 * Builds MainUseCase objects for Dagger from a MainRepository, a DataStoreHelper and a BaseConfig.
 * get() takes one value from each provider and passes all three to the static newInstance, which
 * only calls the constructor. create() wraps the three providers in a new factory. Nothing is
 * cached here, so every get() constructs a fresh use case even though Singleton scope is recorded
 * as metadata.
 */
package com.sylalio.banca06.dagger.usecase;

import com.sylalio.banca06.dagger.datastore.DataStoreHelper;
import com.sylalio.banca06.dagger.repository.MainRepository;
import com.sylalio.banca06.dagger.utils.BaseConfig;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class MainUseCase_Factory implements Factory<MainUseCase> {
  private final Provider<MainRepository> apiProvider;

  private final Provider<DataStoreHelper> dataStoreHelperProvider;

  private final Provider<BaseConfig> baseConfigProvider;

  public MainUseCase_Factory(Provider<MainRepository> apiProvider,
      Provider<DataStoreHelper> dataStoreHelperProvider,
      Provider<BaseConfig> baseConfigProvider) {
    this.apiProvider = apiProvider;
    this.dataStoreHelperProvider = dataStoreHelperProvider;
    this.baseConfigProvider = baseConfigProvider;
  }

  @Override
  public MainUseCase get() {
    // The providers are read in the constructor's parameter order: repository first, then data
    // store helper, then config.
    return newInstance(apiProvider.get(), dataStoreHelperProvider.get(), baseConfigProvider.get());
  }

  public static MainUseCase_Factory create(Provider<MainRepository> apiProvider,
      Provider<DataStoreHelper> dataStoreHelperProvider,
      Provider<BaseConfig> baseConfigProvider) {
    return new MainUseCase_Factory(apiProvider, dataStoreHelperProvider, baseConfigProvider);
  }

  public static MainUseCase newInstance(MainRepository api, DataStoreHelper dataStoreHelper,
      BaseConfig baseConfig) {
    return new MainUseCase(api, dataStoreHelper, baseConfig);
  }
}
