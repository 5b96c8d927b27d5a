/*
 * Builds MyViewModel objects for Dagger from a MainUseCase. get() asks the stored provider for a
 * use case and passes it to the static newInstance, which calls the constructor, and create()
 * wraps the provider. No scope is recorded and no instance is kept, so each get() builds a new
 * view model.
 */
package com.sylalio.banca06.dagger.viewmodel;

import com.sylalio.banca06.dagger.usecase.MainUseCase;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class MyViewModel_Factory implements Factory<MyViewModel> {
  private final Provider<MainUseCase> repositoryProvider;

  public MyViewModel_Factory(Provider<MainUseCase> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public MyViewModel get() {
    return newInstance(repositoryProvider.get());
  }

  public static MyViewModel_Factory create(Provider<MainUseCase> repositoryProvider) {
    return new MyViewModel_Factory(repositoryProvider);
  }

  public static MyViewModel newInstance(MainUseCase repository) {
    return new MyViewModel(repository);
  }
}
