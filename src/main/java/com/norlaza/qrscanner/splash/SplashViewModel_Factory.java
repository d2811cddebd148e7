/*
 * Builds SplashViewModel instances from providers of PrefsRepository and BillingRepository. create
 * stores the two providers in a new factory, and get resolves them and forwards the results to
 * newInstance in the order the SplashViewModel constructor expects.
 */
package com.norlaza.qrscanner.splash;

import com.norlaza.qrscanner.billing.BillingRepository;
import com.norlaza.qrscanner.data.repo.PrefsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashViewModel_Factory implements Factory<SplashViewModel> {
  private final Provider<PrefsRepository> prefsProvider;

  private final Provider<BillingRepository> billingProvider;

  public SplashViewModel_Factory(Provider<PrefsRepository> prefsProvider,
      Provider<BillingRepository> billingProvider) {
    this.prefsProvider = prefsProvider;
    this.billingProvider = billingProvider;
  }

  @Override
  public SplashViewModel get() {
    // Each call asks both providers again, so repository sharing follows the providers' scoping
    // rather than this factory.
    return newInstance(prefsProvider.get(), billingProvider.get());
  }

  public static SplashViewModel_Factory create(Provider<PrefsRepository> prefsProvider,
      Provider<BillingRepository> billingProvider) {
    return new SplashViewModel_Factory(prefsProvider, billingProvider);
  }

  /**
   * Builds the view model straight from repositories that are already resolved.
   */
  public static SplashViewModel newInstance(PrefsRepository prefs, BillingRepository billing) {
    return new SplashViewModel(prefs, billing);
  }
}
