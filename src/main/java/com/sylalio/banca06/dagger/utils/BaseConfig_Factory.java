/*
 * Builds BaseConfig objects for Dagger from an Android Context. get() asks the stored provider for
 * a Context and passes it to the static newInstance, which calls the constructor, and create()
 * wraps the provider. The factory holds no instance of its own, so each get() makes a new
 * BaseConfig.
 */
package com.sylalio.banca06.dagger.utils;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class BaseConfig_Factory implements Factory<BaseConfig> {
  private final Provider<Context> contextProvider;

  public BaseConfig_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public BaseConfig get() {
    return newInstance(contextProvider.get());
  }

  public static BaseConfig_Factory create(Provider<Context> contextProvider) {
    return new BaseConfig_Factory(contextProvider);
  }

  public static BaseConfig newInstance(Context context) {
    return new BaseConfig(context);
  }
}
