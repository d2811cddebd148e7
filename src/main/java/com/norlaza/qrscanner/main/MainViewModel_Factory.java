/*
 * Produces MainViewModel instances for Dagger: on each get(), the single stored provider yields an
 * InterstitialController, which newInstance passes to the MainViewModel constructor; create() is
 * the static route the graph uses to wrap a provider in this factory.
 */
package com.norlaza.qrscanner.main;

import com.norlaza.qrscanner.ads.InterstitialController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MainViewModel_Factory implements Factory<MainViewModel> {
  private final Provider<InterstitialController> interstitialProvider;

  public MainViewModel_Factory(Provider<InterstitialController> interstitialProvider) {
    this.interstitialProvider = interstitialProvider;
  }

  @Override
  public MainViewModel get() {
    return newInstance(interstitialProvider.get());
  }

  public static MainViewModel_Factory create(
      Provider<InterstitialController> interstitialProvider) {
    return new MainViewModel_Factory(interstitialProvider);
  }

  public static MainViewModel newInstance(InterstitialController interstitial) {
    return new MainViewModel(interstitial);
  }
}
