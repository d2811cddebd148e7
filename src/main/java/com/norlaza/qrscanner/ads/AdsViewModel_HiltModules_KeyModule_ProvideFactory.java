/*
 * Exposes the AdsViewModel key-set entry as a Dagger factory; get and provide both delegate to
 * KeyModule.provide, which returns true.
 */
package com.norlaza.qrscanner.ads;

import dagger.internal.Factory;

public final class AdsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static AdsViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return AdsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Defers creating the single shared instance until create first touches this holder, relying on
   * JVM lazy class initialisation.
   */
  private static final class InstanceHolder {
    private static final AdsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AdsViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
