/*
 * Builds SettingsViewModel instances from a PrefsRepository provider and a BillingRepository
 * provider. create wraps the two providers, and get resolves both and hands them to newInstance,
 * whose argument order matches the SettingsViewModel constructor.
 */
package com.norlaza.qrscanner.settings;

import com.norlaza.qrscanner.billing.BillingRepository;
import com.norlaza.qrscanner.data.repo.PrefsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_Factory implements Factory<SettingsViewModel> {
  private final Provider<PrefsRepository> prefsProvider;

  private final Provider<BillingRepository> billingProvider;

  public SettingsViewModel_Factory(Provider<PrefsRepository> prefsProvider,
      Provider<BillingRepository> billingProvider) {
    this.prefsProvider = prefsProvider;
    this.billingProvider = billingProvider;
  }

  @Override
  public SettingsViewModel get() {
    return newInstance(prefsProvider.get(), billingProvider.get());
  }

  public static SettingsViewModel_Factory create(Provider<PrefsRepository> prefsProvider,
      Provider<BillingRepository> billingProvider) {
    return new SettingsViewModel_Factory(prefsProvider, billingProvider);
  }

  /**
   * Lets callers that already hold both repositories construct the view model directly.
   */
  public static SettingsViewModel newInstance(PrefsRepository prefs, BillingRepository billing) {
    return new SettingsViewModel(prefs, billing);
  }
}
