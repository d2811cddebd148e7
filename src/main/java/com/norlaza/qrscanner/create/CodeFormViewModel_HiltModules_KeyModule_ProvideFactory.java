/*
 * Wraps the CodeFormViewModel key-set entry as a Dagger factory; get and provide both forward to
 * KeyModule.provide, and create returns one shared stateless instance.
 */
package com.norlaza.qrscanner.create;

import dagger.internal.Factory;

public final class CodeFormViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static CodeFormViewModel_HiltModules_KeyModule_ProvideFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static boolean provide() {
    return CodeFormViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: the instance is created on the first create call.
   */
  private static final class InstanceHolder {
    private static final CodeFormViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CodeFormViewModel_HiltModules_KeyModule_ProvideFactory();
  }
}
