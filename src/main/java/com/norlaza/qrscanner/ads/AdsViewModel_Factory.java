/*
 * Builds AdsViewModel objects for Dagger from two providers, a Context and an AdLinks; get
 * resolves both at call time and passes them in that order to the constructor, producing a new
 * view model on each call.
 */
package com.norlaza.qrscanner.ads;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdsViewModel_Factory implements Factory<AdsViewModel> {
  private final Provider<Context> contextProvider;

  private final Provider<AdLinks> adLinksProvider;

  /**
   * Neither provider is resolved here; only get triggers their lookups.
   */
  public AdsViewModel_Factory(Provider<Context> contextProvider, Provider<AdLinks> adLinksProvider) {
    this.contextProvider = contextProvider;
    this.adLinksProvider = adLinksProvider;
  }

  @Override
  public AdsViewModel get() {
    return newInstance(contextProvider.get(), adLinksProvider.get());
  }

  public static AdsViewModel_Factory create(Provider<Context> contextProvider,
      Provider<AdLinks> adLinksProvider) {
    return new AdsViewModel_Factory(contextProvider, adLinksProvider);
  }

  public static AdsViewModel newInstance(Context context, AdLinks adLinks) {
    return new AdsViewModel(context, adLinks);
  }
}
