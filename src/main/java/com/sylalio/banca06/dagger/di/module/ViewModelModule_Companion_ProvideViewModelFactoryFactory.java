/*
 * Yields a DaggerViewModelFactory by calling provideViewModelFactory on ViewModelModule's
 * Companion object with the creators map. DaggerViewModelFactory_Factory takes the constructor
 * route instead. No module instance is stored because the companion is reached statically. This
 * path null-checks its result and records no scope, whereas the constructor path has no check and
 * carries Singleton metadata.
 */
package com.sylalio.banca06.dagger.di.module;

import androidx.lifecycle.ViewModel;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import java.util.Map;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ViewModelModule_Companion_ProvideViewModelFactoryFactory implements Factory<DaggerViewModelFactory> {
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider;

  public ViewModelModule_Companion_ProvideViewModelFactoryFactory(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    this.creatorsProvider = creatorsProvider;
  }

  @Override
  public DaggerViewModelFactory get() {
    return provideViewModelFactory(creatorsProvider.get());
  }

  public static ViewModelModule_Companion_ProvideViewModelFactoryFactory create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    return new ViewModelModule_Companion_ProvideViewModelFactoryFactory(creatorsProvider);
  }

  /**
   * The parameter named creatorsProvider is already the resolved map, not a Provider; a null
   * return from the companion method throws.
   */
  public static DaggerViewModelFactory provideViewModelFactory(
      Map<Class<? extends ViewModel>, Provider<ViewModel>> creatorsProvider) {
    return Preconditions.checkNotNullFromProvides(ViewModelModule.Companion.provideViewModelFactory(creatorsProvider));
  }
}
