/*
 * Registers CodeFormViewModel with Hilt through two Dagger modules: BindsModule binds the concrete
 * class into the ViewModel map under its lazy class key, and KeyModule places the same key in the
 * key set.
 */
package com.norlaza.qrscanner.create;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CodeFormViewModel_HiltModules {
  private CodeFormViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CodeFormViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CodeFormViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CodeFormViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The entry's value is the constant true; the key carries the registration.
      return true;
    }
  }
}
