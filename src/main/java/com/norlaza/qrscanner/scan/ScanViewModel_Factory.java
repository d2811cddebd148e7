/*
 * Builds ScanViewModel instances from three providers: an application Context, a CodeRepository
 * and a PrefsRepository. Callers get a factory from create, then call get, which resolves each
 * provider and passes the results to newInstance in the constructor's order.
 */
package com.norlaza.qrscanner.scan;

import android.content.Context;

import com.norlaza.qrscanner.data.repo.CodeRepository;
import com.norlaza.qrscanner.data.repo.PrefsRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ScanViewModel_Factory implements Factory<ScanViewModel> {
  private final Provider<Context> appContextProvider;

  private final Provider<CodeRepository> codesProvider;

  private final Provider<PrefsRepository> prefsProvider;

  public ScanViewModel_Factory(Provider<Context> appContextProvider,
      Provider<CodeRepository> codesProvider, Provider<PrefsRepository> prefsProvider) {
    this.appContextProvider = appContextProvider;
    this.codesProvider = codesProvider;
    this.prefsProvider = prefsProvider;
  }

  @Override
  public ScanViewModel get() {
    return newInstance(appContextProvider.get(), codesProvider.get(), prefsProvider.get());
  }

  public static ScanViewModel_Factory create(Provider<Context> appContextProvider,
      Provider<CodeRepository> codesProvider, Provider<PrefsRepository> prefsProvider) {
    return new ScanViewModel_Factory(appContextProvider, codesProvider, prefsProvider);
  }

  /**
   * Takes dependencies that are already resolved, so a caller that has them can build the view
   * model without any providers.
   */
  public static ScanViewModel newInstance(Context appContext, CodeRepository codes,
      PrefsRepository prefs) {
    return new ScanViewModel(appContext, codes, prefs);
  }
}
