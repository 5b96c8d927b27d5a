/*
 * Builds DownloadWebView objects for Dagger from a Context and three strings. get() takes one
 * value from each of the four providers and passes them to the static newInstance, which calls the
 * constructor, and create() wraps the providers. No scope is recorded, unlike the repository and
 * config factories, and nothing is cached, so each get() yields a new object.
 */
package com.sylalio.banca06.dagger.utils;

import android.content.Context;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class DownloadWebView_Factory implements Factory<DownloadWebView> {
  private final Provider<Context> mActivityProvider;

  /**
   * The three String providers share one type, so only their position tells them apart. Swapping
   * them in create() or the constructor still compiles but mixes up the app name and the two
   * save-image messages.
   */
  private final Provider<String> appNameProvider;

  private final Provider<String> stringSaveImageFailureProvider;

  private final Provider<String> stringSaveImageSuccessProvider;

  public DownloadWebView_Factory(Provider<Context> mActivityProvider,
      Provider<String> appNameProvider, Provider<String> stringSaveImageFailureProvider,
      Provider<String> stringSaveImageSuccessProvider) {
    this.mActivityProvider = mActivityProvider;
    this.appNameProvider = appNameProvider;
    this.stringSaveImageFailureProvider = stringSaveImageFailureProvider;
    this.stringSaveImageSuccessProvider = stringSaveImageSuccessProvider;
  }

  @Override
  public DownloadWebView get() {
    return newInstance(mActivityProvider.get(), appNameProvider.get(), stringSaveImageFailureProvider.get(), stringSaveImageSuccessProvider.get());
  }

  public static DownloadWebView_Factory create(Provider<Context> mActivityProvider,
      Provider<String> appNameProvider, Provider<String> stringSaveImageFailureProvider,
      Provider<String> stringSaveImageSuccessProvider) {
    return new DownloadWebView_Factory(mActivityProvider, appNameProvider, stringSaveImageFailureProvider, stringSaveImageSuccessProvider);
  }

  public static DownloadWebView newInstance(Context mActivity, String appName,
      String stringSaveImageFailure, String stringSaveImageSuccess) {
    return new DownloadWebView(mActivity, appName, stringSaveImageFailure, stringSaveImageSuccess);
  }
}
