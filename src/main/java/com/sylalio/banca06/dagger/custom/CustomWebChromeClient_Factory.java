/*
 * Dagger factory that builds a CustomWebChromeClient from the UserFragment given by the stored
 * provider. create wraps the provider in a factory; newInstance builds a client from a fragment
 * already in hand.
 */
package com.sylalio.banca06.dagger.custom;

import com.sylalio.banca06.dagger.UserFragment;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata("javax.inject.Singleton")
@DaggerGenerated
@QualifierMetadata
public final class CustomWebChromeClient_Factory implements Factory<CustomWebChromeClient> {
  private final Provider<UserFragment> userFragmentProvider;

  public CustomWebChromeClient_Factory(Provider<UserFragment> userFragmentProvider) {
    this.userFragmentProvider = userFragmentProvider;
  }

  /**
   * No caching happens here; each call gets a fragment from the provider and builds a new client,
   * whatever the Singleton scope annotation records.
   */
  @Override
  public CustomWebChromeClient get() {
    return newInstance(userFragmentProvider.get());
  }

  public static CustomWebChromeClient_Factory create(Provider<UserFragment> userFragmentProvider) {
    return new CustomWebChromeClient_Factory(userFragmentProvider);
  }

  public static CustomWebChromeClient newInstance(UserFragment userFragment) {
    return new CustomWebChromeClient(userFragment);
  }
}
