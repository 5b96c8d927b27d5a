/*
 * Creates the Preferences DataStore by passing a Context from contextProvider to
 * ApplicationModule.provideDataStore. The DataStoreHelper factory in this package takes a Provider
 * of this same DataStore type, so this binding can feed it. No instance is held here: get() asks
 * the module on each call, and the Singleton scope metadata marks the store as one per component.
 * A null from the module becomes an exception.
 */
package com.sylalio.banca06.dagger.di.module;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.sylalio.banca06.dagger.di.ApplicationContext")
@DaggerGenerated
public final class ApplicationModule_ProvideDataStoreFactory implements Factory<DataStore<Preferences>> {
  private final ApplicationModule module;

  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideDataStoreFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DataStore<Preferences> get() {
    return provideDataStore(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideDataStoreFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideDataStoreFactory(module, contextProvider);
  }

  /**
   * Static entry for callers that already have a Context; it applies the same non-null check as
   * get().
   */
  public static DataStore<Preferences> provideDataStore(ApplicationModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideDataStore(context));
  }
}
