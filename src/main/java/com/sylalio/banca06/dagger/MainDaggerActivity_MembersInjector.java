/*
 * Dagger members injector that sets MainDaggerActivity's customTabsHelper and downloadWebView
 * fields. One provider per field is stored, supplied either directly or through create, which
 * simply calls the constructor. injectMembers asks each provider for an instance and passes it to
 * the matching static inject method, which assigns the field directly. Those static methods can
 * also be called alone to set a single field.
 */
package com.sylalio.banca06.dagger;

import com.sylalio.banca06.dagger.utils.CustomTabsHelper;
import com.sylalio.banca06.dagger.utils.DownloadWebView;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.InjectedFieldSignature;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class MainDaggerActivity_MembersInjector implements MembersInjector<MainDaggerActivity> {
  private final Provider<CustomTabsHelper> customTabsHelperProvider;

  private final Provider<DownloadWebView> downloadWebViewProvider;

  public MainDaggerActivity_MembersInjector(Provider<CustomTabsHelper> customTabsHelperProvider,
      Provider<DownloadWebView> downloadWebViewProvider) {
    this.customTabsHelperProvider = customTabsHelperProvider;
    this.downloadWebViewProvider = downloadWebViewProvider;
  }

  public static MembersInjector<MainDaggerActivity> create(
      Provider<CustomTabsHelper> customTabsHelperProvider,
      Provider<DownloadWebView> downloadWebViewProvider) {
    return new MainDaggerActivity_MembersInjector(customTabsHelperProvider, downloadWebViewProvider);
  }

  /**
   * Each call asks both providers again, so whether instances are new or shared depends on the
   * providers. customTabsHelper is assigned before downloadWebView.
   */
  @Override
  public void injectMembers(MainDaggerActivity instance) {
    injectCustomTabsHelper(instance, customTabsHelperProvider.get());
    injectDownloadWebView(instance, downloadWebViewProvider.get());
  }

  /**
   * Assigns the field directly, so the field must stay non-private and visible from this package.
   */
  @InjectedFieldSignature("com.sylalio.banca06.dagger.MainDaggerActivity.customTabsHelper")
  public static void injectCustomTabsHelper(MainDaggerActivity instance,
      CustomTabsHelper customTabsHelper) {
    instance.customTabsHelper = customTabsHelper;
  }

  @InjectedFieldSignature("com.sylalio.banca06.dagger.MainDaggerActivity.downloadWebView")
  public static void injectDownloadWebView(MainDaggerActivity instance,
      DownloadWebView downloadWebView) {
    instance.downloadWebView = downloadWebView;
  }
}
