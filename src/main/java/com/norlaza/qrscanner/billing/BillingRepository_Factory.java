/*
 * Builds BillingRepository objects for Dagger, combining a PrefsRepository and a
 * PlayBillingClient; get resolves both providers at call time, prefs first, and passes them to the
 * constructor, so each call yields a new repository.
 */
package com.norlaza.qrscanner.billing;

import com.norlaza.qrscanner.data.repo.PrefsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BillingRepository_Factory implements Factory<BillingRepository> {
  private final Provider<PrefsRepository> prefsProvider;

  private final Provider<PlayBillingClient> playProvider;

  public BillingRepository_Factory(Provider<PrefsRepository> prefsProvider,
      Provider<PlayBillingClient> playProvider) {
    this.prefsProvider = prefsProvider;
    this.playProvider = playProvider;
  }

  @Override
  public BillingRepository get() {
    return newInstance(prefsProvider.get(), playProvider.get());
  }

  public static BillingRepository_Factory create(Provider<PrefsRepository> prefsProvider,
      Provider<PlayBillingClient> playProvider) {
    return new BillingRepository_Factory(prefsProvider, playProvider);
  }

  /**
   * Direct construction path for callers that already hold both dependencies, bypassing the
   * providers.
   */
  public static BillingRepository newInstance(PrefsRepository prefs, PlayBillingClient play) {
    return new BillingRepository(prefs, play);
  }
}
