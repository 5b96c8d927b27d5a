/*
 * Supplies DataStoreHelper instances for dependency injection, each built around a preferences
 * DataStore taken from an injected provider; create wraps a provider in the factory, and get
 * builds a helper from it.
 */
package com.sylalio.banca06.dagger.datastore;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DataStoreHelper_Factory implements Factory<DataStoreHelper> {
  private final Provider<DataStore<Preferences>> dataStoreProvider;

  public DataStoreHelper_Factory(Provider<DataStore<Preferences>> dataStoreProvider) {
    this.dataStoreProvider = dataStoreProvider;
  }

  @Override
  public DataStoreHelper get() {
    // Asks the provider for the store on every call and constructs a new helper, so any singleton
    // reuse has to come from a caching wrapper placed around this factory.
    return newInstance(dataStoreProvider.get());
  }

  public static DataStoreHelper_Factory create(
      Provider<DataStore<Preferences>> dataStoreProvider) {
    return new DataStoreHelper_Factory(dataStoreProvider);
  }

  public static DataStoreHelper newInstance(DataStore<Preferences> dataStore) {
    return new DataStoreHelper(dataStore);
  }
}
