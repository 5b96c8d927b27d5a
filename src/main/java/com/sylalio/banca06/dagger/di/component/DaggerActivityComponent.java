/*
 * Builds the activity-level injection component. The builder collects a non-null application
 * component and activity, and build checks that both were set before creating the implementation
 * with a new ActivityModule. The implementation supplies a CustomTabsHelper and a DownloadWebView
 * from that module for the stored activity, and inject sets both on a MainDaggerActivity through
 * its members injector.
 */
package com.sylalio.banca06.dagger.di.component;

import androidx.appcompat.app.AppCompatActivity;

import com.sylalio.banca06.dagger.MainDaggerActivity;
import com.sylalio.banca06.dagger.MainDaggerActivity_MembersInjector;
import com.sylalio.banca06.dagger.di.module.ActivityModule;
import com.sylalio.banca06.dagger.di.module.ActivityModule_ProvideDownloadWebViewFactory;
import com.sylalio.banca06.dagger.di.module.ActivityModule_ProvideTabFactory;
import com.sylalio.banca06.dagger.utils.CustomTabsHelper;
import com.sylalio.banca06.dagger.utils.DownloadWebView;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerActivityComponent {
  private DaggerActivityComponent() {
  }

  public static ActivityComponent.Builder builder() {
    return new Builder();
  }

  public static final class Builder implements ActivityComponent.Builder {
    private AppCompatActivity activity;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    @Override
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // A null argument throws here at once, rather than surfacing later during build.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    @Override
    public Builder activity(AppCompatActivity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public ActivityComponent build() {
      // Throws if either setter was never called; both checks run before any component is created.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      Preconditions.checkBuilderRequirement(activity, AppCompatActivity.class);
      return new ActivityComponentImpl(new ActivityModule(), applicationComponent, activity);
    }
  }

  public static final class ActivityComponentImpl implements ActivityComponent {
    private final ActivityComponentImpl activityComponentImpl = this;

    private final ActivityModule activityModule;

    private final AppCompatActivity activity;

    private ActivityComponentImpl(ActivityModule activityModuleParam,
        ApplicationComponent applicationComponentParam, AppCompatActivity activityParam) {
      this.activityModule = activityModuleParam;
      this.activity = activityParam;


    }

    @Override
    public void inject(MainDaggerActivity mainDaggerActivity) {
      injectMainDaggerActivity(mainDaggerActivity);
    }

    @CanIgnoreReturnValue
    private MainDaggerActivity injectMainDaggerActivity(MainDaggerActivity instance) {
      // Each field receives the result of its getter, which calls the module's provider method
      // again; nothing is cached in this component.
      MainDaggerActivity_MembersInjector.injectCustomTabsHelper(instance, getTab());
      MainDaggerActivity_MembersInjector.injectDownloadWebView(instance, getDownloadWebView());
      return instance;
    }

    @Override
    public CustomTabsHelper getTab() {
      // Each call passes the stored activity to the module's provider method anew.
      return ActivityModule_ProvideTabFactory.provideTab(activityModule, activity);
    }

    @Override
    public DownloadWebView getDownloadWebView() {
      return ActivityModule_ProvideDownloadWebViewFactory.provideDownloadWebView(activityModule, activity);
    }
  }
}
