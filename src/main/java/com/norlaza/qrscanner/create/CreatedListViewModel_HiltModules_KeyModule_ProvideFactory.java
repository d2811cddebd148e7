/*
 * Turns the CreatedListViewModel key-set entry into a Dagger factory whose get and provide both
 * return the constant true from KeyModule.provide.
 */
package com.norlaza.qrscanner.create;

import dagger.internal.Factory;

public final class CreatedListViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  /**
   * Returns the same stateless instance on every call, created lazily by the holder class.
   */
  public static CreatedListViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CreatedListViewModel_HiltModules.KeyModule.provide();
  }

  private static final class InstanceHolder {
    private static final CreatedListViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CreatedListViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
