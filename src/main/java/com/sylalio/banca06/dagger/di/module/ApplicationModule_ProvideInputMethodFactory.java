/*
 * Supplies the InputMethodManager from ApplicationModule.provideInputMethod. That module method
 * takes no arguments, so this factory holds only the module and no providers. get() delegates to
 * the static provideInputMethod, which throws if the module returns null. Because get() calls the
 * module every time, reuse under the Singleton scope metadata must come from outside this class.
 */
package com.sylalio.banca06.dagger.di.module;

import android.view.inputmethod.InputMethodManager;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class ApplicationModule_ProvideInputMethodFactory implements Factory<InputMethodManager> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideInputMethodFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public InputMethodManager get() {
    return provideInputMethod(module);
  }

  public static ApplicationModule_ProvideInputMethodFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideInputMethodFactory(module);
  }

  public static InputMethodManager provideInputMethod(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideInputMethod());
  }
}
