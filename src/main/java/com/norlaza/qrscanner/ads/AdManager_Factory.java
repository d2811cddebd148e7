/*
 * Supplies AdManager instances to Dagger by asking the stored provider for a PrefsRepository on
 * each get and handing it to the AdManager constructor.
 */
package com.norlaza.qrscanner.ads;

import com.norlaza.qrscanner.data.repo.PrefsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdManager_Factory implements Factory<AdManager> {
  private final Provider<PrefsRepository> prefsProvider;

  public AdManager_Factory(Provider<PrefsRepository> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public AdManager get() {
    return newInstance(prefsProvider.get());
  }

  public static AdManager_Factory create(Provider<PrefsRepository> prefsProvider) {
    return new AdManager_Factory(prefsProvider);
  }

  /**
   * Static entry point that skips providers, for callers that already hold a PrefsRepository.
   */
  public static AdManager newInstance(PrefsRepository prefs) {
    return new AdManager(prefs);
  }
}
