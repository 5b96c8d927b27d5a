/*
 * Wraps a Preferences DataStore in a DataStoreHelper. get() first resolves the store from
 * contextProvider, then ApplicationModule.provideDataStoreHelper builds the helper, so the store
 * must be obtainable before the helper exists. Each get() repeats both steps because nothing is
 * cached here, even though the Singleton scope metadata marks the helper as one per component. A
 * null helper from the module triggers an exception.
 */
package com.sylalio.banca06.dagger.di.module;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import com.sylalio.banca06.dagger.datastore.DataStoreHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ApplicationModule_ProvideDataStoreHelperFactory implements Factory<DataStoreHelper> {
  private final ApplicationModule module;

  /**
   * Named as a context provider, but it supplies the DataStore of Preferences that the helper
   * wraps.
   */
  private final Provider<DataStore<Preferences>> contextProvider;

  public ApplicationModule_ProvideDataStoreHelperFactory(ApplicationModule module,
      Provider<DataStore<Preferences>> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DataStoreHelper get() {
    return provideDataStoreHelper(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideDataStoreHelperFactory create(ApplicationModule module,
      Provider<DataStore<Preferences>> contextProvider) {
    return new ApplicationModule_ProvideDataStoreHelperFactory(module, contextProvider);
  }

  /**
   * The context parameter is the resolved DataStore, not an Android Context.
   */
  public static DataStoreHelper provideDataStoreHelper(ApplicationModule instance,
      DataStore<Preferences> context) {
    return Preconditions.checkNotNullFromProvides(instance.provideDataStoreHelper(context));
  }
}
