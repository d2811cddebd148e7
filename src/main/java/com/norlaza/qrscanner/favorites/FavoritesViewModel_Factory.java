/*
 * Supplies FavoritesViewModel objects to Dagger: each get() asks the held CodeRepository provider
 * for a repository and passes it to newInstance, which calls the constructor, while create() is
 * how the graph obtains the factory itself.
 */
package com.norlaza.qrscanner.favorites;

import com.norlaza.qrscanner.data.repo.CodeRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FavoritesViewModel_Factory implements Factory<FavoritesViewModel> {
  private final Provider<CodeRepository> codesProvider;

  public FavoritesViewModel_Factory(Provider<CodeRepository> codesProvider) {
    this.codesProvider = codesProvider;
  }

  @Override
  public FavoritesViewModel get() {
    return newInstance(codesProvider.get());
  }

  public static FavoritesViewModel_Factory create(Provider<CodeRepository> codesProvider) {
    return new FavoritesViewModel_Factory(codesProvider);
  }

  public static FavoritesViewModel newInstance(CodeRepository codes) {
    return new FavoritesViewModel(codes);
  }
}
