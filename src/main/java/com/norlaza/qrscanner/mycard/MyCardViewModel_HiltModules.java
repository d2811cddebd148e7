/*
 * Registers MyCardViewModel with Hilt's view-model lookup through two Dagger modules that share
 * one class key: BindsModule binds the view model into the ViewModel map, and KeyModule enters
 * that key into the key set.
 */
package com.norlaza.qrscanner.mycard;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class MyCardViewModel_HiltModules {
  private MyCardViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(MyCardViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(MyCardViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(MyCardViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Marker value only; the key set uses the key, not this boolean.
      return true;
    }
  }
}
