/*
 * Produces a DownloadWebView by handing the activity from contextProvider to
 * ActivityModule.provideDownloadWebView. The factory keeps no result between calls. Each get()
 * fetches the activity and asks the module again, returning whatever object the module gives. The
 * static provideDownloadWebView turns a null from the module into an exception.
 */
package com.sylalio.banca06.dagger.di.module;

import androidx.appcompat.app.AppCompatActivity;

import com.sylalio.banca06.dagger.utils.DownloadWebView;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ActivityModule_ProvideDownloadWebViewFactory implements Factory<DownloadWebView> {
  private final ActivityModule module;

  /**
   * Despite its name, this provider yields the AppCompatActivity, which is passed on as the
   * context argument.
   */
  private final Provider<AppCompatActivity> contextProvider;

  public ActivityModule_ProvideDownloadWebViewFactory(ActivityModule module,
      Provider<AppCompatActivity> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public DownloadWebView get() {
    return provideDownloadWebView(module, contextProvider.get());
  }

  public static ActivityModule_ProvideDownloadWebViewFactory create(ActivityModule module,
      Provider<AppCompatActivity> contextProvider) {
    return new ActivityModule_ProvideDownloadWebViewFactory(module, contextProvider);
  }

  public static DownloadWebView provideDownloadWebView(ActivityModule instance,
      AppCompatActivity context) {
    return Preconditions.checkNotNullFromProvides(instance.provideDownloadWebView(context));
  }
}
