/*
 * Supplies an activity-level Context by passing the AppCompatActivity from activityProvider to
 * ActivityModule.provideContext. The constructor and create() only store the module and provider,
 * so no work happens until get(). Each get() fetches the activity again and routes it through the
 * static provideContext, which throws rather than return null.
 */
package com.sylalio.banca06.dagger.di.module;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The ActivityContext qualifier recorded here belongs to this Context binding, so requests for it
 * must carry that qualifier.
 */
@ScopeMetadata
@QualifierMetadata("com.sylalio.banca06.dagger.di.ActivityContext")
@DaggerGenerated
public final class ActivityModule_ProvideContextFactory implements Factory<Context> {
  private final ActivityModule module;

  private final Provider<AppCompatActivity> activityProvider;

  public ActivityModule_ProvideContextFactory(ActivityModule module,
      Provider<AppCompatActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public Context get() {
    return provideContext(module, activityProvider.get());
  }

  public static ActivityModule_ProvideContextFactory create(ActivityModule module,
      Provider<AppCompatActivity> activityProvider) {
    return new ActivityModule_ProvideContextFactory(module, activityProvider);
  }

  /**
   * Static and callable with an explicit activity; a null from the module raises an exception here
   * instead of reaching callers.
   */
  public static Context provideContext(ActivityModule instance, AppCompatActivity activity) {
    return Preconditions.checkNotNullFromProvides(instance.provideContext(activity));
  }
}
