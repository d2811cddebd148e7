/*
 * Creates HistoryViewModel instances for Dagger: the factory stores a CodeRepository provider, and
 * every get() fetches a repository from it and forwards it to newInstance, which runs the
 * constructor; create() builds the factory around a provider.
 */
package com.norlaza.qrscanner.history;

import com.norlaza.qrscanner.data.repo.CodeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryViewModel_Factory implements Factory<HistoryViewModel> {
  private final Provider<CodeRepository> codesProvider;

  public HistoryViewModel_Factory(Provider<CodeRepository> codesProvider) {
    this.codesProvider = codesProvider;
  }

  @Override
  public HistoryViewModel get() {
    return newInstance(codesProvider.get());
  }

  public static HistoryViewModel_Factory create(Provider<CodeRepository> codesProvider) {
    return new HistoryViewModel_Factory(codesProvider);
  }

  public static HistoryViewModel newInstance(CodeRepository codes) {
    return new HistoryViewModel(codes);
  }
}
