/*
 * Produces the CustomWebChromeClient for a UserFragment: get() takes the fragment from
 * fragmentProvider, and FragmentModule.provideWebChromeClient builds the client from it. With no
 * scope recorded and no field caching the result, each request yields whatever the module returns
 * for the current fragment. A null result is turned into an exception in provideWebChromeClient.
 */
package com.sylalio.banca06.dagger.di.module;

import com.sylalio.banca06.dagger.UserFragment;
import com.sylalio.banca06.dagger.custom.CustomWebChromeClient;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FragmentModule_ProvideWebChromeClientFactory implements Factory<CustomWebChromeClient> {
  private final FragmentModule module;

  private final Provider<UserFragment> fragmentProvider;

  public FragmentModule_ProvideWebChromeClientFactory(FragmentModule module,
      Provider<UserFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public CustomWebChromeClient get() {
    return provideWebChromeClient(module, fragmentProvider.get());
  }

  public static FragmentModule_ProvideWebChromeClientFactory create(FragmentModule module,
      Provider<UserFragment> fragmentProvider) {
    return new FragmentModule_ProvideWebChromeClientFactory(module, fragmentProvider);
  }

  /**
   * Static so that callers holding a fragment can use the same null-checked path without a
   * provider.
   */
  public static CustomWebChromeClient provideWebChromeClient(FragmentModule instance,
      UserFragment fragment) {
    return Preconditions.checkNotNullFromProvides(instance.provideWebChromeClient(fragment));
  }
}
