/*
 * Supplies AdLinks instances to Dagger: get asks the stored provider for a PrefsRepository and
 * passes it to the constructor, so each call builds a fresh AdLinks.
 */
package com.norlaza.qrscanner.ads;

import com.norlaza.qrscanner.data.repo.PrefsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdLinks_Factory implements Factory<AdLinks> {
  private final Provider<PrefsRepository> prefsProvider;

  public AdLinks_Factory(Provider<PrefsRepository> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public AdLinks get() {
    // The preference dependency is fetched on each call, not cached in this factory.
    return newInstance(prefsProvider.get());
  }

  public static AdLinks_Factory create(Provider<PrefsRepository> prefsProvider) {
    return new AdLinks_Factory(prefsProvider);
  }

  public static AdLinks newInstance(PrefsRepository prefs) {
    return new AdLinks(prefs);
  }
}
