/*
 * Dagger factory that supplies the application Context by calling ApplicationModule.provideContext
 * on the module it holds. Through get and the static create and provideContext helpers, generated
 * components can either keep a factory or call the provider directly.
 */
package com.sylalio.banca06.dagger.di.module;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("com.sylalio.banca06.dagger.di.ApplicationContext")
@DaggerGenerated
public final class ApplicationModule_ProvideContextFactory implements Factory<Context> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideContextFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(module);
  }

  public static ApplicationModule_ProvideContextFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideContextFactory(module);
  }

  public static Context provideContext(ApplicationModule instance) {
    // checkNotNullFromProvides throws if the module returns null, since a @Provides method may not
    // yield null here.
    return Preconditions.checkNotNullFromProvides(instance.provideContext());
  }
}
