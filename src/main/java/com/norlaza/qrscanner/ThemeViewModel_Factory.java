/*
 * Builds ThemeViewModel by pulling a PrefsRepository from its provider and passing it to the
 * constructor.
 */
package com.norlaza.qrscanner;

import com.norlaza.qrscanner.data.repo.PrefsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class ThemeViewModel_Factory implements Factory<ThemeViewModel> {
  // A provider rather than an instance, so the repository is resolved at each get call.
  private final Provider<PrefsRepository> prefsProvider;

  public ThemeViewModel_Factory(Provider<PrefsRepository> prefsProvider) {
    this.prefsProvider = prefsProvider;
  }

  @Override
  public ThemeViewModel get() {
    // Every call returns a new ThemeViewModel.
    return newInstance(prefsProvider.get());
  }

  public static ThemeViewModel_Factory create(Provider<PrefsRepository> prefsProvider) {
    return new ThemeViewModel_Factory(prefsProvider);
  }

  // Usable without a provider when the repository is already at hand.
  public static ThemeViewModel newInstance(PrefsRepository prefs) {
    return new ThemeViewModel(prefs);
  }
}
