/*
 * Supplies InterstitialController instances to Dagger; since the constructor takes no arguments,
 * the factory keeps no state and create hands back one shared factory instance.
 */
package com.norlaza.qrscanner.ads;

import dagger.internal.Factory;

public final class InterstitialController_Factory implements Factory<InterstitialController> {
  @Override
  public InterstitialController get() {
    return newInstance();
  }

  public static InterstitialController_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static InterstitialController newInstance() {
    return new InterstitialController();
  }

  /**
   * Initialised by the JVM on first access.
   */
  private static final class InstanceHolder {
    private static final InterstitialController_Factory INSTANCE = new InterstitialController_Factory();
  }
}
