/*
 * Produces the CustomWebViewClient for a UserFragment. It mirrors the chrome-client factory: the
 * same FragmentModule and UserFragment provider types, with the fragment fetched on each get().
 * FragmentModule.provideWebViewClient creates the client, nothing is cached between calls, and
 * provideWebViewClient throws when the module returns null instead of passing null to the WebView
 * setup.
 */
package com.sylalio.banca06.dagger.di.module;

import com.sylalio.banca06.dagger.UserFragment;
import com.sylalio.banca06.dagger.custom.CustomWebViewClient;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class FragmentModule_ProvideWebViewClientFactory implements Factory<CustomWebViewClient> {
  private final FragmentModule module;

  private final Provider<UserFragment> fragmentProvider;

  public FragmentModule_ProvideWebViewClientFactory(FragmentModule module,
      Provider<UserFragment> fragmentProvider) {
    this.module = module;
    this.fragmentProvider = fragmentProvider;
  }

  @Override
  public CustomWebViewClient get() {
    return provideWebViewClient(module, fragmentProvider.get());
  }

  public static FragmentModule_ProvideWebViewClientFactory create(FragmentModule module,
      Provider<UserFragment> fragmentProvider) {
    return new FragmentModule_ProvideWebViewClientFactory(module, fragmentProvider);
  }

  /**
   * Static and usable with an explicit fragment; it applies the same non-null check as get().
   */
  public static CustomWebViewClient provideWebViewClient(FragmentModule instance,
      UserFragment fragment) {
    return Preconditions.checkNotNullFromProvides(instance.provideWebViewClient(fragment));
  }
}
