/*
 * Registers DiscoveryViewModel with Hilt in two parts. BindsModule puts the injected instance into
 * the ViewModel map under its class. KeyModule adds the class to the key set, so Hilt's factory
 * treats the class as one it should build.
 */
package com.norlaza.qrscanner.discovery;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

/**
 * Only holds the two nested modules, and the private constructor prevents instances.
 */
public final class DiscoveryViewModel_HiltModules {
  private DiscoveryViewModel_HiltModules() {
  }

  @dagger.Module
  public static abstract class BindsModule {
    private BindsModule() {
    }

    /**
     * Maps the injected DiscoveryViewModel under its class key so the ViewModel map can return it.
     */
    @Binds
    @IntoMap
    @LazyClassKey(DiscoveryViewModel.class)
    @HiltViewModelMap
    public abstract ViewModel binds(DiscoveryViewModel vm);
  }

  @dagger.Module
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(DiscoveryViewModel.class)
    @HiltViewModelMap.KeySet
    public static boolean provide() {
      // Only the class key's presence in the key set matters; the Boolean carries nothing.
      return true;
    }
  }
}
