/*
 * Builds IntroViewModel instances for Dagger from two providers, one for PrefsRepository and one
 * for BillingRepository: get() pulls one object from each and passes both to newInstance, and
 * create() wraps the pair of providers in a new factory.
 */
package com.norlaza.qrscanner.intro;

import com.norlaza.qrscanner.billing.BillingRepository;
import com.norlaza.qrscanner.data.repo.PrefsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class IntroViewModel_Factory implements Factory<IntroViewModel> {
  private final Provider<PrefsRepository> prefsProvider;

  private final Provider<BillingRepository> billingProvider;

  public IntroViewModel_Factory(Provider<PrefsRepository> prefsProvider,
      Provider<BillingRepository> billingProvider) {
    this.prefsProvider = prefsProvider;
    this.billingProvider = billingProvider;
  }

  @Override
  public IntroViewModel get() {
    // Arguments follow the constructor order, prefs first and then billing.
    return newInstance(prefsProvider.get(), billingProvider.get());
  }

  public static IntroViewModel_Factory create(Provider<PrefsRepository> prefsProvider,
      Provider<BillingRepository> billingProvider) {
    return new IntroViewModel_Factory(prefsProvider, billingProvider);
  }

  public static IntroViewModel newInstance(PrefsRepository prefs, BillingRepository billing) {
    return new IntroViewModel(prefs, billing);
  }
}
