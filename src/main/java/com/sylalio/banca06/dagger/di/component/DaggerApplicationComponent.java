/*
 * Builds the application-wide injection graph from an ApplicationModule. initialize wires each
 * binding as a provider chain: context, HTTP client, config, repository, data store, data-store
 * helper, use case and view model. All but the view model are wrapped so that one instance is
 * created lazily and then reused. The getters hand out those shared instances, and
 * viewModelFactory maps MyViewModel's class to its provider and passes that map to the view-model
 * factory provider method.
 */
package com.sylalio.banca06.dagger.di.component;

import android.content.Context;

import androidx.datastore.core.DataStore;
import androidx.datastore.preferences.core.Preferences;
import androidx.lifecycle.ViewModel;

import com.sylalio.banca06.dagger.datastore.DataStoreHelper;
import com.sylalio.banca06.dagger.di.module.ApplicationModule;
import com.sylalio.banca06.dagger.di.module.ApplicationModule_ProvideBaseConfigFactory;
import com.sylalio.banca06.dagger.di.module.ApplicationModule_ProvideContextFactory;
import com.sylalio.banca06.dagger.di.module.ApplicationModule_ProvideDataStoreFactory;
import com.sylalio.banca06.dagger.di.module.ApplicationModule_ProvideDataStoreHelperFactory;
import com.sylalio.banca06.dagger.di.module.ApplicationModule_ProvideOkHttpClientFactory;
import com.sylalio.banca06.dagger.di.module.DaggerViewModelFactory;
import com.sylalio.banca06.dagger.di.module.ViewModelModule_Companion_ProvideViewModelFactoryFactory;
import com.sylalio.banca06.dagger.repository.MainRepository;
import com.sylalio.banca06.dagger.repository.MainRepository_Factory;
import com.sylalio.banca06.dagger.usecase.MainUseCase;
import com.sylalio.banca06.dagger.usecase.MainUseCase_Factory;
import com.sylalio.banca06.dagger.utils.BaseConfig;
import com.sylalio.banca06.dagger.viewmodel.MyViewModel;
import com.sylalio.banca06.dagger.viewmodel.MyViewModel_Factory;
import com.sylalio.banca06.presentation.DiApp;
import com.google.common.collect.ImmutableMap;

import dagger.internal.DaggerGenerated;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import java.util.Map;

import okhttp3.OkHttpClient;

@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerApplicationComponent {
  private DaggerApplicationComponent() {
  }

  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      // A null module throws here, and build throws if this setter was never called, since the
      // module is the only required input.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public ApplicationComponent build() {
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      return new ApplicationComponentImpl(applicationModule);
    }
  }

  public static final class ApplicationComponentImpl implements ApplicationComponent {
    private final ApplicationComponentImpl applicationComponentImpl = this;

    private Provider<Context> provideContextProvider;

    private Provider<OkHttpClient> provideOkHttpClientProvider;

    private Provider<BaseConfig> provideBaseConfigProvider;

    private Provider<MainRepository> mainRepositoryProvider;

    private Provider<DataStore<Preferences>> provideDataStoreProvider;

    private Provider<DataStoreHelper> provideDataStoreHelperProvider;

    private Provider<MainUseCase> mainUseCaseProvider;

    private Provider<MyViewModel> myViewModelProvider;

    private ApplicationComponentImpl(ApplicationModule applicationModuleParam) {

      // Only providers are set up in the constructor, so no binding is built until a getter or
      // provider is first used.
      initialize(applicationModuleParam);

    }

    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationModule applicationModuleParam) {
      // DoubleCheck memoizes the wrapped factory: the first get builds the value under a lock, and
      // later calls return that same object.
      this.provideContextProvider = DoubleCheck.provider(ApplicationModule_ProvideContextFactory.create(applicationModuleParam));
      this.provideOkHttpClientProvider = DoubleCheck.provider(ApplicationModule_ProvideOkHttpClientFactory.create(applicationModuleParam));
      // Order matters: each create call captures the current value of the provider fields it
      // receives, so a field must be assigned before any line that passes it on, or the factory
      // would hold null. For example, the config provider needs the context provider assigned on
      // the line above.
      this.provideBaseConfigProvider = DoubleCheck.provider(ApplicationModule_ProvideBaseConfigFactory.create(applicationModuleParam, provideContextProvider));
      this.mainRepositoryProvider = DoubleCheck.provider(MainRepository_Factory.create(provideOkHttpClientProvider, provideBaseConfigProvider));
      this.provideDataStoreProvider = DoubleCheck.provider(ApplicationModule_ProvideDataStoreFactory.create(applicationModuleParam, provideContextProvider));
      this.provideDataStoreHelperProvider = DoubleCheck.provider(ApplicationModule_ProvideDataStoreHelperFactory.create(applicationModuleParam, provideDataStoreProvider));
      // The use case depends on three earlier cached bindings (repository, data-store helper and
      // config), so it comes last among them.
      this.mainUseCaseProvider = DoubleCheck.provider(MainUseCase_Factory.create(mainRepositoryProvider, provideDataStoreHelperProvider, provideBaseConfigProvider));
      // Left unwrapped, so each get goes through the factory again instead of returning a cached
      // view model.
      this.myViewModelProvider = MyViewModel_Factory.create(mainUseCaseProvider);
    }

    @Override
    public void inject(DiApp diApp) {
    }

    @Override
    public Context getContext() {
      return provideContextProvider.get();
    }

    @Override
    public MainRepository getMainRepository() {
      return mainRepositoryProvider.get();
    }

    @Override
    public DataStoreHelper getDataStoreHelper() {
      return provideDataStoreHelperProvider.get();
    }

    @Override
    public DaggerViewModelFactory viewModelFactory() {
      // Builds a fresh map on every call and hands it to the module's provider method; MyViewModel
      // is its only key.
      return ViewModelModule_Companion_ProvideViewModelFactoryFactory.provideViewModelFactory(mapOfClassOfAndProviderOfViewModel());
    }

    private Map<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>> mapOfClassOfAndProviderOfViewModel(
        ) {
      // The raw cast lets the MyViewModel provider stand as a Provider of ViewModel, which the
      // generic types would otherwise reject; the ImmutableMap refuses later changes to its
      // entries.
      return ImmutableMap.<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>of(MyViewModel.class, ((javax.inject.Provider) myViewModelProvider));
    }
  }
}
