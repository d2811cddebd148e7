/*
 * Registers ScanViewModel with Hilt's view model lookup under the ScanViewModel class key.
 * BindsModule maps that key to the injected instance as a ViewModel, and KeyModule adds the same
 * key to the key set.
 */
package com.norlaza.qrscanner.scan;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class ScanViewModel_HiltModules {
  private ScanViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(ScanViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(ScanViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(ScanViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The constant value carries no meaning; only the key's presence in the set matters.
      return true;
    }
  }
}
