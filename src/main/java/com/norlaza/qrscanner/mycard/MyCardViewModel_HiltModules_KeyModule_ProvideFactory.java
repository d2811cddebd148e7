/*
 * Wraps KeyModule.provide() as a Dagger Factory<Boolean>: get() boxes the true value it returns,
 * and create() always hands back one shared instance.
 */
package com.norlaza.qrscanner.mycard;

import dagger.internal.Factory;

public final class MyCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static MyCardViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return MyCardViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder is initialized on the first create() call, so the JVM builds the instance lazily
   * and once.
   */
  private static final class InstanceHolder {
    private static final MyCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MyCardViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
