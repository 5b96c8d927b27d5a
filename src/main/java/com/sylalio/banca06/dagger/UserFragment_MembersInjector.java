/*
 * Dagger members injector that sets UserFragment's customWebViewClient and customWebChromeClient
 * fields. The constructor, or create, which only calls it, stores one provider per field.
 * injectMembers takes an instance from each provider and hands it to the matching static inject
 * method, which writes the field directly. Either static method can be called on its own to set
 * just that field.
 */
package com.sylalio.banca06.dagger;

import com.sylalio.banca06.dagger.custom.CustomWebChromeClient;
import com.sylalio.banca06.dagger.custom.CustomWebViewClient;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class UserFragment_MembersInjector implements MembersInjector<UserFragment> {
  private final Provider<CustomWebViewClient> customWebViewClientProvider;

  private final Provider<CustomWebChromeClient> customWebChromeClientProvider;

  public UserFragment_MembersInjector(Provider<CustomWebViewClient> customWebViewClientProvider,
      Provider<CustomWebChromeClient> customWebChromeClientProvider) {
    this.customWebViewClientProvider = customWebViewClientProvider;
    this.customWebChromeClientProvider = customWebChromeClientProvider;
  }

  public static MembersInjector<UserFragment> create(
      Provider<CustomWebViewClient> customWebViewClientProvider,
      Provider<CustomWebChromeClient> customWebChromeClientProvider) {
    return new UserFragment_MembersInjector(customWebViewClientProvider, customWebChromeClientProvider);
  }

  /**
   * Both providers are asked on every call; whether the clients are fresh or shared depends on
   * those providers. The view client is set before the chrome client.
   */
  @Override
  public void injectMembers(UserFragment instance) {
    injectCustomWebViewClient(instance, customWebViewClientProvider.get());
    injectCustomWebChromeClient(instance, customWebChromeClientProvider.get());
  }

  @InjectedFieldSignature("com.sylalio.banca06.dagger.UserFragment.customWebViewClient")
  public static void injectCustomWebViewClient(UserFragment instance,
      CustomWebViewClient customWebViewClient) {
    instance.customWebViewClient = customWebViewClient;
  }

  /**
   * Direct field assignment, so the field cannot be private and must be reachable from this
   * package.
   */
  @InjectedFieldSignature("com.sylalio.banca06.dagger.UserFragment.customWebChromeClient")
  public static void injectCustomWebChromeClient(UserFragment instance,
      CustomWebChromeClient customWebChromeClient) {
    instance.customWebChromeClient = customWebChromeClient;
  }
}
