/*
 * Registers CreatedListViewModel with Hilt's view model support via two Dagger modules:
 * BindsModule maps the class key to the concrete view model as a ViewModel, and KeyModule adds
 * that key to the key set.
 */
package com.norlaza.qrscanner.create;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CreatedListViewModel_HiltModules {
  /**
   * Serves only as a container for the nested modules and cannot be instantiated from outside.
   */
  private CreatedListViewModel_HiltModules() {
  }

  @dagger.Module
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CreatedListViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(CreatedListViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CreatedListViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      return true;
    }
  }
}
