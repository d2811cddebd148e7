/*
 * Supplies PlayBillingClient instances to Dagger by pulling a Context from the stored provider on
 * each get and passing it to the PlayBillingClient constructor.
 */
package com.norlaza.qrscanner.billing;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PlayBillingClient_Factory implements Factory<PlayBillingClient> {
  private final Provider<Context> contextProvider;

  public PlayBillingClient_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PlayBillingClient get() {
    // The context lookup happens here, not when the factory is created.
    return newInstance(contextProvider.get());
  }

  public static PlayBillingClient_Factory create(Provider<Context> contextProvider) {
    return new PlayBillingClient_Factory(contextProvider);
  }

  public static PlayBillingClient newInstance(Context context) {
    return new PlayBillingClient(context);
  }
}
