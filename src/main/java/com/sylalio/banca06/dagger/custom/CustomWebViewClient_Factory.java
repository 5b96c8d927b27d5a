/*
 * Dagger factory that builds a CustomWebViewClient from the UserFragment given by the stored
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
public final class CustomWebViewClient_Factory implements Factory<CustomWebViewClient> {
  private final Provider<UserFragment> userFragmentProvider;

  public CustomWebViewClient_Factory(Provider<UserFragment> userFragmentProvider) {
    this.userFragmentProvider = userFragmentProvider;
  }

  /**
   * Each call asks the provider for a fragment and builds a new client; nothing is cached here
   * despite the Singleton scope annotation.
   */
  @Override
  public CustomWebViewClient get() {
    return newInstance(userFragmentProvider.get());
  }

  public static CustomWebViewClient_Factory create(Provider<UserFragment> userFragmentProvider) {
    return new CustomWebViewClient_Factory(userFragmentProvider);
  }

  public static CustomWebViewClient newInstance(UserFragment userFragment) {
    return new CustomWebViewClient(userFragment);
  }
}
