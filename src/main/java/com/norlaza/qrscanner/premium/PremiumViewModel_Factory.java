/*
 * Supplies PremiumViewModel instances to Dagger: each get() takes a BillingRepository from the
 * stored provider and passes it to newInstance, which invokes the constructor, while create() is
 * the static way the graph wraps a provider in this factory.
 */
package com.norlaza.qrscanner.premium;

import com.norlaza.qrscanner.billing.BillingRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PremiumViewModel_Factory implements Factory<PremiumViewModel> {
  private final Provider<BillingRepository> billingProvider;

  public PremiumViewModel_Factory(Provider<BillingRepository> billingProvider) {
    this.billingProvider = billingProvider;
  }

  @Override
  public PremiumViewModel get() {
    return newInstance(billingProvider.get());
  }

  public static PremiumViewModel_Factory create(Provider<BillingRepository> billingProvider) {
    return new PremiumViewModel_Factory(billingProvider);
  }

  public static PremiumViewModel newInstance(BillingRepository billing) {
    return new PremiumViewModel(billing);
  }
}
