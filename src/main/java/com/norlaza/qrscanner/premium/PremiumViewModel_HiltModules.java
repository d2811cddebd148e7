/*
 * Enrolls PremiumViewModel in Hilt's view-model lookup through two Dagger modules keyed by the
 * same class: BindsModule contributes the view model to the ViewModel map, and KeyModule
 * contributes a true entry to the key set.
 */
package com.norlaza.qrscanner.premium;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class PremiumViewModel_HiltModules {
  private PremiumViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(PremiumViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(PremiumViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(PremiumViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Placeholder value; the key set reads only the key.
      return true;
    }
  }
}
