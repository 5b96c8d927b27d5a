/*
 * Builds a CustomTabsHelper for an activity: get() pulls the current AppCompatActivity from
 * activityProvider and calls ActivityModule.provideTab with it through the static provideTab. The
 * factory stores only the module and the provider and caches nothing. provideTab throws if the
 * module returns null.
 */
package com.sylalio.banca06.dagger.di.module;

import androidx.appcompat.app.AppCompatActivity;

import com.sylalio.banca06.dagger.utils.CustomTabsHelper;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ActivityModule_ProvideTabFactory implements Factory<CustomTabsHelper> {
  private final ActivityModule module;

  private final Provider<AppCompatActivity> activityProvider;

  public ActivityModule_ProvideTabFactory(ActivityModule module,
      Provider<AppCompatActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public CustomTabsHelper get() {
    return provideTab(module, activityProvider.get());
  }

  public static ActivityModule_ProvideTabFactory create(ActivityModule module,
      Provider<AppCompatActivity> activityProvider) {
    return new ActivityModule_ProvideTabFactory(module, activityProvider);
  }

  /**
   * Static path for callers that already hold an activity; it uses the same null check as get().
   */
  public static CustomTabsHelper provideTab(ActivityModule instance, AppCompatActivity activity) {
    return Preconditions.checkNotNullFromProvides(instance.provideTab(activity));
  }
}
