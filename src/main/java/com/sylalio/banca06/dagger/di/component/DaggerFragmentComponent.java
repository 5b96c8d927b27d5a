/*
 * Builds the fragment-level injection component for a UserFragment. The builder takes a non-null
 * activity component and fragment, and build checks that both were supplied before creating the
 * implementation with a new FragmentModule. The implementation obtains a CustomWebViewClient and a
 * CustomWebChromeClient from that module for the stored fragment, and inject sets both on a
 * UserFragment through its members injector.
 */
package com.sylalio.banca06.dagger.di.component;

import com.sylalio.banca06.dagger.UserFragment;
import com.sylalio.banca06.dagger.UserFragment_MembersInjector;
import com.sylalio.banca06.dagger.custom.CustomWebChromeClient;
import com.sylalio.banca06.dagger.custom.CustomWebViewClient;
import com.sylalio.banca06.dagger.di.module.FragmentModule;
import com.sylalio.banca06.dagger.di.module.FragmentModule_ProvideWebChromeClientFactory;
import com.sylalio.banca06.dagger.di.module.FragmentModule_ProvideWebViewClientFactory;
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
public final class DaggerFragmentComponent {
  private DaggerFragmentComponent() {
  }

  public static FragmentComponent.Builder builder() {
    return new Builder();
  }

  public static final class Builder implements FragmentComponent.Builder {
    private ActivityComponent activityComponent;

    private UserFragment fragment;

    private Builder() {
    }

    @Override
    public Builder activityComponent(ActivityComponent activityComponent) {
      this.activityComponent = Preconditions.checkNotNull(activityComponent);
      return this;
    }

    @Override
    public Builder fragment(UserFragment fragment) {
      // Null throws immediately. The fragment given here is the one passed to the module, which
      // can differ from the fragment later passed to inject.
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public FragmentComponent build() {
      // Both setters are mandatory, and build throws, naming the missing type, before any
      // component exists.
      Preconditions.checkBuilderRequirement(activityComponent, ActivityComponent.class);
      Preconditions.checkBuilderRequirement(fragment, UserFragment.class);
      return new FragmentComponentImpl(new FragmentModule(), activityComponent, fragment);
    }
  }

  public static final class FragmentComponentImpl implements FragmentComponent {
    private final FragmentComponentImpl fragmentComponentImpl = this;

    private final FragmentModule fragmentModule;

    private final UserFragment fragment;

    private FragmentComponentImpl(FragmentModule fragmentModuleParam,
        ActivityComponent activityComponentParam, UserFragment fragmentParam) {
      this.fragmentModule = fragmentModuleParam;
      this.fragment = fragmentParam;


    }

    @Override
    public void inject(UserFragment userFragment) {
      injectUserFragment(userFragment);
    }

    @CanIgnoreReturnValue
    private UserFragment injectUserFragment(UserFragment instance) {
      // The web view client is set before the chrome client, each obtained by a separate module
      // call using the stored fragment.
      UserFragment_MembersInjector.injectCustomWebViewClient(instance, getWebViewClient());
      UserFragment_MembersInjector.injectCustomWebChromeClient(instance, getWebViewChromeClient());
      return instance;
    }

    @Override
    public CustomWebViewClient getWebViewClient() {
      // Nothing is cached: every call asks the module again for a client for the stored fragment.
      return FragmentModule_ProvideWebViewClientFactory.provideWebViewClient(fragmentModule, fragment);
    }

    @Override
    public CustomWebChromeClient getWebViewChromeClient() {
      return FragmentModule_ProvideWebChromeClientFactory.provideWebChromeClient(fragmentModule, fragment);
    }
  }
}
