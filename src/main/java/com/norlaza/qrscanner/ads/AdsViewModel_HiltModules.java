/*
 * Registers AdsViewModel with Hilt's view model support through two Dagger modules: one binds the
 * class into the ViewModel map, the other adds its class key to the key set Hilt consults.
 */
package com.norlaza.qrscanner.ads;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class AdsViewModel_HiltModules {
  /**
   * Holds only nested modules, so it cannot be instantiated from outside.
   */
  private AdsViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(AdsViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(AdsViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(AdsViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // The entry's value is the constant true; the key carries the registration.
      return true;
    }
  }
}
