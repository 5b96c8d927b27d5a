/*
 * Supplies the BaseConfig by calling ApplicationModule.provideBaseConfig with a Context taken from
 * contextProvider. The Singleton scope metadata marks the binding as one instance per component,
 * yet this class caches nothing. Every get() resolves the Context and calls the module again, so
 * any single-instance reuse must come from outside this factory. A null config is rejected in
 * provideBaseConfig.
 */
package com.sylalio.banca06.dagger.di.module;

import android.content.Context;

import com.sylalio.banca06.dagger.utils.BaseConfig;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.sylalio.banca06.dagger.di.ApplicationContext")
@DaggerGenerated
public final class ApplicationModule_ProvideBaseConfigFactory implements Factory<BaseConfig> {
  private final ApplicationModule module;

  /**
   * Yields the Context that carries the ApplicationContext qualifier named in the metadata above.
   */
  private final Provider<Context> contextProvider;

  public ApplicationModule_ProvideBaseConfigFactory(ApplicationModule module,
      Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public BaseConfig get() {
    return provideBaseConfig(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideBaseConfigFactory create(ApplicationModule module,
      Provider<Context> contextProvider) {
    return new ApplicationModule_ProvideBaseConfigFactory(module, contextProvider);
  }

  public static BaseConfig provideBaseConfig(ApplicationModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideBaseConfig(context));
  }
}
